/*
 * Shows a searchable, multi-select option list in a full-screen focusable popup. options holds
 * every option and the adapter only those matching the search text; the picks live on the
 * TimeOption objects themselves, so they survive narrowing and widening the list. setData fills
 * the list, setSelection and clearSelection set the picks, and the confirm listener receives them.
 */
package popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.app.common.R
import com.melnoren.app.common_widget.popupwindow.ISelectOption
import filter.dropdown.ListFilterConfig
import filter.model.TimeOption

/**
 * Multi-select popup of a list filter: the search box narrows the options to those whose text
 * holds it, a tap toggles an option ("不限" clears the others), and 确定 hands back the picked ones.
 */
class SearchPopup(context: Context, config: ListFilterConfig?) : BasePopWindow(context), ISelectOption {
    private var options: List<TimeOption> = emptyList()
    private var onOptionsSelected: ((List<TimeOption>) -> Unit)? = null
    private val searchText: EditText
    private val adapter = object : BaseQuickAdapter<TimeOption, BaseViewHolder>(R.layout.global_selector_right_item) {
        override fun convert(helper: BaseViewHolder, item: TimeOption) {
            helper.setText(R.id.item_label, item.display)
            helper.setTextColor(R.id.item_label, ContextCompat.getColor(mContext, if (item.selected) R.color.c3477FF else R.color.color_111111))
            helper.setGone(R.id.item_icon, item.selected)
        }
    }

    init {
        // Focusable so the search box can take keyboard input.
        isFocusable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        contentView = LayoutInflater.from(context).inflate(R.layout.global_pop_search_view, null)
        contentView.findViewById<RecyclerView>(R.id.recycler_view)!!.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        searchText = contentView.findViewById(R.id.et_search)!!
        searchText.doAfterTextChanged { showMatches() }
        adapter.setOnItemClickListener { _, _, position ->
            val picked = adapter.data[position]
            // Tapping "all" clears every pick and then marks "all"; tapping another option unmarks
            // "all" and toggles the tapped one, e.g. with A picked, a tap on B leaves A and B
            // picked.
            if (picked.key == "all") options.forEach { it.selected = false }
            options.firstOrNull { it.key == "all" }?.selected = picked.key == "all"
            if (picked.key != "all") picked.selected = !picked.selected
            adapter.notifyDataSetChanged()
        }
        contentView.findViewById<View>(R.id.tv_confirm)!!.setOnClickListener {
            // "all" is never reported, so picking only "all" sends an empty list.
            onOptionsSelected?.invoke(options.filter { it.selected && it.key != "all" })
        }
        // Tapping the placeholder closes the popup without reporting the picks.
        contentView.findViewById<View>(R.id.placeholder_view)!!.setOnClickListener { dismiss() }
    }

    fun setOnOptionsSelected(listener: (List<TimeOption>) -> Unit) {
        onOptionsSelected = listener
    }

    override fun setData(options: List<TimeOption>, needAll: Boolean) {
        // needAll puts a fresh "all" option first on each call; the current search text still
        // narrows the new options.
        this.options = if (needAll) listOf(TimeOption("all", "不限")) + options else options
        showMatches()
    }

    override fun setSelection(keys: List<String>) {
        // Any option whose key is not in keys is unpicked, "all" included.
        options.forEach { it.selected = it.key in keys }
        adapter.notifyDataSetChanged()
    }

    override fun clearSelection() {
        setSelection(emptyList())
    }

    private fun showMatches() {
        val query = searchText.text.toString().trim()
        // Case-sensitive substring match on the trimmed text; an empty search matches every
        // option.
        adapter.setNewData(options.filter { it.display.contains(query) }.toMutableList())
    }
}
