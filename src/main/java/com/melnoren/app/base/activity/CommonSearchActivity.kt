/*
 * Shows a search box above a grid of stored past keywords and returns the chosen keyword to the
 * screen that opened it. Setup reads the history list from Hawk, passes it to
 * CommonGridFilterAdapter and fills the box from the launching intent's bundle. A keyboard search
 * and a tap on a history item both end the same way. Each puts the keyword into the intent as
 * SEARCH_KEYWORD, moves it to the front of the stored history, sets RESULT_OK and finishes.
 */
package com.melnoren.app.base.activity

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.melnoren.app.base.adapter.CommonGridFilterAdapter
import com.melnoren.app.common.R
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import com.orhanobut.hawk.Hawk

import app.download.CommonDialog
import app.download.GridSpacingDecoration
import app.download.ThrottledClickListener
import app.image2.DensityUtils
import toast.ToastUtil

import kotlinx.android.synthetic.main.common_custom_search_layout.*
import kotlinx.android.synthetic.main.common_search_history_layout.*

/**
 * 搜索公用
 * */
@Route(path = "/lib_common/CommonSearchActivity")
class CommonSearchActivity : BaseTitleActivity<BasePresenter<IView>>(),
    CommonGridFilterAdapter.OnViewClickListener {

    // Created in initView. The activity registers itself as the click listener, so tapped history
    // items arrive in onItemViewClick.
    var historyAdapter: CommonGridFilterAdapter? = null
    // Copy of the stored history taken in initView. It is set to an empty list when nothing is
    // stored, so later history updates never start from null.
    var historyList: List<String>? = null

    override fun initView() {   //baseTitle
        super.initView()
        inflateContent(R.layout.common_search_history_layout)
        hideTitleBottomLine()
        historyList = Hawk.get(HISTORY_LIST_KEY)
        historyAdapter = CommonGridFilterAdapter()
        historyAdapter?.setOnViewClickListener(this)
        rl_history_content.adapter = historyAdapter
        rl_history_content.addItemDecoration(
            GridSpacingDecoration(
                3, DensityUtils.dp2px(this, 10f), DensityUtils.dp2px(
                    this,
                    10f
                )
            )
        )

        // A null read means nothing is stored under HISTORY_LIST_KEY, so the history section is
        // hidden.
        if (historyList != null) {
            historyAdapter?.setNewData(historyList)
            rl_history_layout.visibility = View.VISIBLE

        } else {
            historyList = emptyList()
            rl_history_layout.visibility = View.GONE
        }

        iv_clear_history.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                showClearHistoryDialog("确定清除历史搜索内容")
            }
        })
        search_clear_image.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                search_edittext.setText("")
            }
        })

        // Shows the clear icon only while the box holds text.
        search_edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    search_clear_image.visibility = View.GONE
                } else {
                    search_clear_image.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Set after the watcher is attached, so a prefilled keyword also shows the clear icon. The
        // keyword and the hint both come from the param_bundle extra and fall back to an empty
        // string.
        search_edittext.setText(
            this.intent?.getBundleExtra("param_bundle")?.getString("SEARCH_KEYWORD") ?: ""
        )

        search_edittext.hint =
            this.intent?.getBundleExtra("param_bundle")?.getString("SEARCH_HINT") ?: ""

        // Spaces are stripped first, then input is capped at 50 characters. The prefilled keyword
        // above is set before these filters are installed, so it does not pass through them.
        search_edittext.filters = arrayOf(spaceFilter, InputFilter.LengthFilter(50))

        // Empty text is refused with a toast and the action is left unconsumed, whatever key was
        // pressed. Otherwise only the IME search action or the hardware search key submits.
        search_edittext.setOnEditorActionListener { v, actionId, event ->
            if (v?.text.isNullOrEmpty()) {
                ToastUtil.show("请输入你想要的车")
                return@setOnEditorActionListener false
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_SEARCH)) {
                // The intent that launched the screen also carries the keyword back as the result.
                this.intent.putExtra("SEARCH_KEYWORD", v?.text?.toString())
                updateHistory(v?.text?.toString(), historyList)
                setResult(Activity.RESULT_OK, this.intent)
                finish()
                true
            } else {
                false
            }
        }
    }

    /**
     * 空格过滤器
     */
    private var spaceFilter: InputFilter =
        InputFilter { source, start, end, dest, dstart, dend ->
            val typed = source.subSequence(start, end).toString()
            // Returning the typed text without spaces replaces the input, so pasting "a b" inserts
            // "ab". Returning null keeps the input unchanged.
            if (typed.contains(" ")) {
                return@InputFilter typed.replace(" ", "")
            }
            null
        }

    override fun createPresenter(): BasePresenter<IView> {
        return BasePresenter(this)
    }

    // The right-hand title action closes without setting a result, so the caller gets Android's
    // default cancelled result and no keyword.
    override fun getRightClickListener(): ThrottledClickListener? {
        return object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                finish()
            }
        }
    }

    override fun getCustomSearchLayoutRes(): Int {
        return R.layout.common_custom_search_layout
    }


    // Moves keyword to the front of a copy of the list and stores the copy, keeping at most 9
    // entries. An empty keyword or a null list stores nothing. For example, [a,b,c] with b gives
    // [b,a,c]. A full list of 9 plus a new word grows to 10, and the entry at index 9 is dropped.
    private fun updateHistory(keyword: String?, searchHotWrappers: List<String>?) {
        try {
            if (TextUtils.isEmpty(keyword) || searchHotWrappers == null) return
            val matchList = searchHotWrappers.toMutableList()
            if (matchList.contains(keyword)) matchList.remove(keyword)
            // Not null here, because the isEmpty check above returns for null.
            matchList.add(0, keyword!!)
            if (matchList.size > 9) {
                matchList.removeAt(9)
            }
            // Only storage changes; historyList and the adapter stay as they are, and both callers
            // finish right after.
            Hawk.put(HISTORY_LIST_KEY, matchList.toList())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        /**
         * The one storage key used to read, write and delete the history.
         */
        const val HISTORY_LIST_KEY = "KEY_HISTORY_LIST"
    }

    // Asks for confirmation. Only the positive button deletes the stored history and hides the
    // history section. The negative button does nothing.
    private fun showClearHistoryDialog(title: String) {
        CommonDialog.Builder(this, CommonDialog.DialogType.DIALOG_COMMON).setMessage(title,15)
            .setNegativeButton("取消"){ _, _ ->
            }
            .setPositiveButton("确认"){ _, _ ->
                Hawk.delete(HISTORY_LIST_KEY)
                historyList = emptyList()
                historyAdapter?.notifyDataSetChanged()
                rl_history_layout.visibility = View.GONE
                ToastUtil.show("清除成功")

            }
            .setPositiveTextSize(16)
            .setNegativeTextSize(16)
            .create()
            .show()
    }

    // A tapped history item is submitted exactly like a typed search.
    override fun onItemViewClick(keyword: String) {
        this.intent.putExtra("SEARCH_KEYWORD", keyword)
        updateHistory(keyword, historyList?:emptyList())
        setResult(Activity.RESULT_OK, this.intent)
        finish()
    }

    override fun getRightTextColor(): Int? {
        return R.color.color_969BAB
    }

    override fun getRightText(): String? {
        return "取消"
    }
    // With the back icon hidden, the screen is left through the right-hand title action.
    override fun isBackIconVisible() = false
}
