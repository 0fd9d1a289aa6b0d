/*
 * Builds and shows the auction dialogs on CommonNewDialog through the given FragmentManager: a
 * deposit prompt, a service-opened notice, an entrusted-price form, a bid form and a
 * contact-service prompt. Every public entry returns without showing anything when the activity is
 * finishing or destroyed. The bid form wires an EditText, a grid of increment chips and plus/minus
 * buttons through private helpers that share the field, the chip adapter and the minus button. Its
 * confirm button checks the entry, then requestOffer submits the price in yuan through the
 * presenter. On failure, requestOffer reopens the bid form with freshly loaded prices.
 */
package com.melnoren.auction.mine.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.GridSpacingDecoration
import app.download.ThrottledClickListener
import app.image.DecimalInputFilter
import app.image.NumberUtils
import calc.PriceCalculator
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.app.common_widget.CommonNewDialog
import com.melnoren.auction.R
import com.melnoren.auction.home.presenter.CarDetailPresenter
import filter.model.FilterOption
import toast.ToastUtil

/**
 * Stateless singleton; every view, adapter and listener lives only in the locals and lambdas of a
 * single call.
 */
@SuppressLint("StaticFieldLeak")
object MineDialogOperateHelper {

    /**
     * 显示交保证金弹框
     */
    fun showDepositDialog(
      confirmClick: (dialog: Dialog?, view: View?) -> Unit,
      cancelClick: (dialog: Dialog?, view: View?) -> Unit,
      activity: Activity,
      childFragmentManager: FragmentManager,
    ) {
        // When the activity is finishing or destroyed, no dialog is built and neither callback
        // ever runs.
        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        val commonNewDialog = CommonNewDialog()
          .setFragmentManager(childFragmentManager)
          .setNegativeText("先看看")
          .setPositiveText("去充值")
          .setTitle("已提交审核，请等待...")
          .setTitleTextSize(18f)
          .setNegativeCallback { dialog, view ->
              cancelClick.invoke(dialog, view)
              // The caller's callback runs while the dialog is still showing; the dismissal comes
              // after it whatever the callback did.
              dialog?.dismiss()
          }
          .setPositiveCallback { dialog, view ->
              confirmClick.invoke(dialog, view)
              dialog?.dismiss()
          }
          .setContent("为保证竞拍顺利，\n保证金不得低于5000元哦！")
          .setCanceledOnTouchOutside(false)
        commonNewDialog.showFragment()
    }

    /**
     * 显示开通服务成功弹框
     */
    fun showAuthSuccessDialog(
      callback: (v: View?) -> Unit,
      activity: Activity,
      childFragmentManager: FragmentManager,
    ) {
        if (activity.isFinishing) return
        if (activity.isDestroyed) return

        // Inflated without a parent; the dialog hosts it through setCustomView below.
        val authSuccessView = LayoutInflater.from(activity).inflate(
          R.layout.view_open_service_success_dialog, null, false
        )

        // With the button controller set to NONE, the dialog's action is the tv_go_to_auth text
        // wired below, and the bottom close image lets the user leave.
        val commonNewDialog = CommonNewDialog()
          .setFragmentManager(childFragmentManager)
          .setCustomView(authSuccessView)
          .setCanceledOnTouchOutside(false)
          .setButtonController(CommonNewDialog.ButtonControllerEnum.NONE)
          .setShowBottomCloseImage(true)

        val goToAuthTv = authSuccessView.findViewById<TextView>(R.id.tv_go_to_auth)
        // The callback runs first and the dialog is dismissed after it, so the callback still sees
        // the dialog open.
        goToAuthTv.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                callback.invoke(v)
                commonNewDialog.dismiss()
            }
        })
        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        commonNewDialog.showFragment()
    }

    /**
     * 显示委托弹框
     */
    fun showEntrustPriceDialog(
      activity: Activity,
      childFragmentManager: FragmentManager,
      offerPriceWanYuan: String?,
      lastPrice: String?,
      mOnConfirmClickListener: (offerPrice: String?, dialog: Dialog?) -> Unit,
    ) {
        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_entrust_price, null, false)
        val offerPriceEditText = contentView.findViewById<EditText>(R.id.auction_tv_entrust_price_edittext)
        val offerPriceRemindEt = contentView.findViewById<TextView>(R.id.auction_tv_offer_price_remind)
        // Same filter settings as the price field of the bid dialog.
        offerPriceEditText.filters = arrayOf(DecimalInputFilter(3, 2))
        offerPriceEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // A leading point clears the field. A leading zero followed by anything but a point
            // collapses to "0": "05" becomes "0", but "0.5" is kept. The setText calls re-enter
            // this watcher, which sees "" or "0" and stops. The cursor is moved to the end after
            // the collapse.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (offerPriceEditText.text.toString().startsWith(".")) {
                    offerPriceEditText.setText("")
                }
                if (offerPriceEditText.text.toString().startsWith("0")) {
                    if (offerPriceEditText.text.toString().length > 1) {
                        if (offerPriceEditText.text.toString()[1].toString() != ".") {
                            offerPriceEditText.setText("0")
                            offerPriceEditText.setSelection(offerPriceEditText.text.length)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // lastPrice is formatted into the offer_remind string resource.
        offerPriceRemindEt.text =
          activity.resources.getString(R.string.offer_remind, lastPrice)
        // Set after the watcher is attached, so the starting value passes through the
        // leading-point and leading-zero rules above.
        offerPriceEditText.setText(NumberUtils.formatDecimal(offerPriceWanYuan))

        val commonNewDialog = CommonNewDialog()
          .setFragmentManager(childFragmentManager)
          .setTitle("委托出价")
          .setPositiveText("确认出价")
          .setCustomView(contentView)
          .setCanceledOnTouchOutside(false)
          .setButtonStyle(CommonNewDialog.ButtonStyleEnum.BUTTON_RADIUS_TYPE)
          .setButtonController(CommonNewDialog.ButtonControllerEnum.ONLY)
          .setShowTopRightCloseImage(true)
          .setPositiveCallback { dialog, view ->
              val text = if (ObjectUtils.isNotEmpty(offerPriceEditText.text.toString())) offerPriceEditText.text.toString() else "0"
              // Empty text is sent as "0". The dialog is not dismissed here; the listener receives
              // it so it can close it itself.
              mOnConfirmClickListener.invoke(text, dialog)
          }

        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        commonNewDialog.showFragment()
    }

    /**
     * 显示竞拍出价弹框
     */
    fun showOfferPriceDialog(
      activity: Activity,
      childFragmentManager: FragmentManager,
      presenter: CarDetailPresenter?, aucCode: String, operateType: Int,
      lastBidId: String?, offerPriceWanYuan: String?, maxBidPrice: String?,
      requestSuccess: (deposited: String?) -> Unit,
    ) {
        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_offer_price_ming_pai, null, false)
        val currentAuctionPriceCenterTv = contentView?.findViewById<TextView>(R.id.auction_tv_current_offer_price_center)
        val currentAuctionPriceEndTv = contentView?.findViewById<TextView>(R.id.auction_tv_current_offer_price_end)
        val addIv = contentView?.findViewById<ImageView>(R.id.iv_add_btn)
        val deleteIv = contentView?.findViewById<ImageView>(R.id.iv_delete_btn)
        val rvOfferPriceChooseFrom = contentView?.findViewById<RecyclerView>(R.id.rv_offer_price_choose_from)
        val etOfferPrice = contentView?.findViewById<EditText>(R.id.auction_ev_offer_price)
        // Shows the current highest price in 万; a null price shows "0".
        currentAuctionPriceCenterTv?.text = offerPriceWanYuan ?: "0"
        // With a reserve price of 12.5 the suffix reads " 万，保留价 12.5 万"; with none it is just "
        // 万".
        currentAuctionPriceEndTv?.text =
          if (ObjectUtils.isNotEmpty(maxBidPrice)) " 万，保留价 " + maxBidPrice + " 万" else " 万"

        val filter = DecimalInputFilter(3, 2)
        etOfferPrice?.filters = arrayOf(filter)
        //展示价格默认是最高出价的值，这里先设置一遍值，内部逻辑依赖
        etOfferPrice?.setText(offerPriceWanYuan ?: "0")
        // At opening, the field equals the starting price, so the minus button starts disabled. It
        // becomes usable only once the field rises above that price.
        updateConfirmState(etOfferPrice, NumberUtils.parseDoubleSafe(offerPriceWanYuan), deleteIv)

        etOfferPrice?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only the leading-zero rule is applied here, with no cursor move. A leading point is
            // caught by isValidPrice when confirming. The watcher is added after the initial
            // setText, so the starting value is not checked by it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (etOfferPrice.text.toString().startsWith("0")) {
                    if (etOfferPrice.text.toString().length > 1) {
                        if (etOfferPrice.text.toString()[1].toString() != ".") {
                            etOfferPrice.setText("0")
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        val commonNewDialog = CommonNewDialog()
          .setFragmentManager(childFragmentManager)
          .setTitle("竞拍出价")
          .setPositiveText("确认出价")
          .setCustomView(contentView!!)
          .setCanceledOnTouchOutside(false)
          .setButtonStyle(CommonNewDialog.ButtonStyleEnum.BUTTON_RADIUS_TYPE)
          .setButtonController(CommonNewDialog.ButtonControllerEnum.ONLY)
          .setShowTopRightCloseImage(true)
          .setPositiveCallback { dialog, view ->
              // 获取最新的出价
              val offerPrice = etOfferPrice?.text.toString()
              // A failed check has already shown its toast. An entry below the current top price
              // gets a toast and the dialog stays open, while an equal entry is submitted. For
              // example, with a top price of 3.5, 3.4 is refused and 3.5 goes through.
              if (!isValidPrice(etOfferPrice)) {
                  return@setPositiveCallback
              } else if (offerPrice.toDouble() < NumberUtils.parseDoubleSafe(offerPriceWanYuan)) {
                  ToastUtil.show("当前最高出价为" + offerPriceWanYuan + "万请重新出价")
              } else {
                  requestOffer(activity, childFragmentManager, dialog, aucCode, operateType, lastBidId, offerPrice, presenter, requestSuccess)
              }
          }

        // Base for the chip increments. Chips always add to this starting price, not to the
        // current field, so the choices do not stack. With a start of 3.5, "+500" gives 3.55, and
        // "+1000" clicked next gives 3.6, not 3.65.
        val hasSelectedPrice = NumberUtils.parseDoubleSafe(offerPriceWanYuan)


        // The adapter is configured inside apply so that the plus and minus buttons below can
        // reset its chips.
        val adapter = OfferPriceFormAdapter().apply {
            setupPriceGrid(
              activity, rvOfferPriceChooseFrom, etOfferPrice, deleteIv,
              hasSelectedPrice, this, buildPriceChoices()
            )
        }



        // Plus and minus step the field by 0.01 万 and clear the chip highlight.
        addIv?.setOnClickListener { view ->
            onAddPriceClick(
              etOfferPrice,
              offerPriceWanYuan,
              deleteIv,
              adapter,
              view
            )
        }
        deleteIv?.setOnClickListener { view ->
            onMinusPriceClick(
              etOfferPrice,
              offerPriceWanYuan,
              deleteIv,
              adapter,
              view
            )
        }

        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        commonNewDialog.showFragment()
    }

    /**
     * Submits one bid. On success, it shows the toast for operateType 1 or for any other type,
     * dismisses the dialog, and passes the submitted 万 text to requestSuccess. On failure, it
     * dismisses the dialog, reloads the auction buttons and reopens the bid dialog with the
     * returned prices.
     */
    private fun requestOffer(
      activity: Activity,
      childFragmentManager: FragmentManager,
      dialog: Dialog?,
      aucCode: String,
      operateType: Int,
      lastBidId: String?,
      offerPrice: String,
      presenter: CarDetailPresenter?,
      requestSuccess: (deposited: String?) -> Unit,
    ) {
        val map = mutableMapOf<String, Any>()
        map["operateType"] = operateType
        map["aucCode"] = aucCode
        // lastBidId is put in the map only when it is present; otherwise the key is left out.
        if (lastBidId != null) {
            map["lastBidId"] = lastBidId
        }
        // The form works in 万; the request carries yuan, so "3.55" is sent as 3.55 × 10000.
        val multiplyToString = NumberUtils.multiplyToString(offerPrice, 10000)
        map["bidPrice"] = multiplyToString
        presenter?.submitBidPrice(map, {
            if (operateType == 1) {
                ToastUtil.show("修改出价成功")
            } else {
                ToastUtil.show("出价成功")
            }
            dialog?.dismiss()
            requestSuccess.invoke(offerPrice)
        }, {
            dialog?.dismiss()

            // The reopened dialog takes topPrice as its starting price and remainPrice as the
            // reserve. It keeps operateType, lastBidId and requestSuccess, so a retry follows this
            // same path.
            presenter.loadAuctionButtons(mapOf("aucCode" to aucCode)) { data ->
                showOfferPriceDialog(
                  activity,
                  childFragmentManager,
                  presenter, aucCode, operateType, lastBidId, data?.topPrice, data?.remainPrice, requestSuccess
                )
            }
        })
    }

    /**
     * A new list on each call, so selection flags set on an earlier list never carry over. Its
     * four entries fill exactly one row of the four-column grid.
     */
    private fun buildPriceChoices(): List<FilterOption> = mutableListOf(
        FilterOption("200", "+200"),
        FilterOption("300", "+300"),
        FilterOption("500", "+500"),
        FilterOption("1000", "+1000")
    )

    private fun setupPriceGrid(
      activity: Activity,
      rvOfferPriceChooseFrom: RecyclerView?,
      etOfferPrice: EditText?,
      deleteIv: ImageView?,
      hasSelectedPrice: Double,
      adapter: OfferPriceFormAdapter,
      priceChoices: List<FilterOption>,
    ) {
        val decoration = GridSpacingDecoration(4, 0, 30)
        val gridLayoutManager = GridLayoutManager(activity, 4).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        rvOfferPriceChooseFrom?.layoutManager = gridLayoutManager
        rvOfferPriceChooseFrom?.isNestedScrollingEnabled = false
        // The decoration is added only when none is present, so spacing does not stack if the same
        // RecyclerView is set up again.
        if (rvOfferPriceChooseFrom != null && rvOfferPriceChooseFrom.itemDecorationCount == 0) {
            rvOfferPriceChooseFrom.addItemDecoration(decoration)
        }
        rvOfferPriceChooseFrom?.adapter = adapter
        adapter.setNewData(priceChoices)
        // Fires for the child clicks that the adapter's convert registers on root_layout.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onPriceChipClick(
              priceChoices,
              hasSelectedPrice,
              etOfferPrice,
              deleteIv,
              adapter,
              view,
              position
            )
        }
    }

    private fun onPriceChipClick(
      priceChoices: List<FilterOption>,
      hasSelectedPrice: Double,
      etOfferPrice: EditText?,
      deleteIv: ImageView?,
      adapter: BaseQuickAdapter<*, *>,
      view: View,
      position: Int,
    ) {
        // All flags are cleared first so that at most one chip stays highlighted.
        priceChoices.forEach { it.selected = false }
        if (view.id == R.id.root_layout) {
            priceChoices[position].selected = true
        }
        // The chip's display text is parsed with its sign, so "+500" becomes 500.0, then 0.05 万
        // after dividing by 10000.
        val newPrice = PriceCalculator.add(
          hasSelectedPrice,
          priceChoices[position].display.toDouble() / 10000
        )
        // This setText goes through the field's watcher like typed text.
        etOfferPrice?.setText(newPrice.toString())
        // Redraws every chip so the old highlight disappears and the new one shows.
        adapter.notifyDataSetChanged()
        // Compared against the starting price, so after any chip the field is above it and minus
        // becomes enabled.
        updateConfirmState(etOfferPrice, hasSelectedPrice, deleteIv)
    }

    private fun onAddPriceClick(
      etOfferPrice: EditText?,
      offerPriceWanYuan: String?,
      deleteIv: ImageView?,
      adapter: OfferPriceFormAdapter,
      v: View?,
    ) {
        // Read before validation; isValidPrice shows its own toast and the click then does
        // nothing.
        val currentPrice = etOfferPrice?.text.toString()
        if (!isValidPrice(etOfferPrice)) return
        // One tap adds 0.01 万: 3.5 becomes 3.51.
        val newPrice = PriceCalculator.add(currentPrice.toDouble(), 0.01)
        etOfferPrice?.setText(newPrice.toString())
        animatePulse(etOfferPrice)
        updateConfirmState(etOfferPrice, NumberUtils.parseDoubleSafe(offerPriceWanYuan), deleteIv)
        // A manual step no longer matches any chip, so a fresh list removes the highlight.
        adapter.replaceData(buildPriceChoices())
    }

    private fun onMinusPriceClick(
      etOfferPrice: EditText?,
      offerPriceWanYuan: String?,
      deleteIv: ImageView?,
      adapter: OfferPriceFormAdapter,
      v: View?,
    ) {
        val currentPrice = etOfferPrice?.text.toString()
        if (!isValidPrice(etOfferPrice)) return
        // Subtracts 0.01 万. Once the field falls back to the starting price, updateConfirmState
        // disables this button: 3.51 goes back to 3.5, and minus stops.
        val newPrice = PriceCalculator.subtract(
          currentPrice.toDouble(), 0.01
        )
        etOfferPrice?.setText(newPrice.toString())
        animatePulse(etOfferPrice)
        updateConfirmState(etOfferPrice, NumberUtils.parseDoubleSafe(offerPriceWanYuan), deleteIv)
        adapter.replaceData(buildPriceChoices())
    }

    private fun updateConfirmState(
      etOfferPrice: EditText?,
      hasSelectedPrice: Double,
      deleteIv: ImageView?,
    ) {
        // Clickable and enabled follow the same comparison: true only while the field is strictly
        // above the given base price.
        deleteIv?.isClickable = etOfferPrice?.text.toString().toDouble() > hasSelectedPrice
        deleteIv?.isEnabled = etOfferPrice?.text.toString().toDouble() > hasSelectedPrice
    }

    private fun animatePulse(etOfferPrice: View?) {
        // Both axes grow to 1.2 and return to 1.0 together over 500 ms, as feedback for the step.
        val scaleX = ObjectAnimator.ofFloat(etOfferPrice, "scaleX", 1.0f, 1.2f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(etOfferPrice, "scaleY", 1.0f, 1.2f, 1.0f)
        val animatorSet = AnimatorSet().apply {
            play(scaleX).with(scaleY)
            duration = 500
        }
        animatorSet.start()
    }

    /**
     * Returns false after showing a toast; every caller then stops without touching the field or
     * sending anything.
     */
    private fun isValidPrice(etOfferPrice: EditText?): Boolean {
        val currentPrice = etOfferPrice?.text.toString()
        // Text that ObjectUtils.isEmpty accepts gets the "please enter a price" toast. A leading point is
        // refused separately.
        if (ObjectUtils.isEmpty(currentPrice)) {
            ToastUtil.show("请输入价格")
            return false
        } else if (currentPrice.startsWith(".")) {
            ToastUtil.show("输入格式错误，请重新输入")
            return false
        }
        return true
    }

    /**
     * 显示联系客服弹框
     */
    fun showContactServiceDialog(
      activity: Activity,
      childFragmentManager: FragmentManager,
      callback: (dialog: Dialog?, view: View?) -> Unit,
    ) {
        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        // Unlike the deposit dialog, this one dismisses before calling back. No negative callback
        // is set, so "取消" triggers no caller code here.
        CommonNewDialog()
          .setFragmentManager(childFragmentManager)
          .setCanceledOnTouchOutside(false)
          .setTitleTextSize(18f)
          .setContentTextSize(14f)
          .setContentAlign(3)
          .setTitle("联系客服")
          .setContent(activity.getString(R.string.contact_service_content, activity.getString(R.string.customer_service_phone)))
          .setButtonController(CommonNewDialog.ButtonControllerEnum.NORMAL)
          .setPositiveText("联系客服")
          .setNegativeText("取消")
          .setPositiveCallback { dialog, v ->
              dialog?.dismiss()
              // Receives the dialog after it has been dismissed.
              callback.invoke(dialog, v)
          }
          .showFragment()
    }

    /**
     * Binds each FilterOption's display text. It paints the chip white on the blue background when
     * selected and blue on the bordered background otherwise. It registers root_layout for child
     * clicks so the grid's listener fires.
     */
    class OfferPriceFormAdapter : BaseQuickAdapter<FilterOption, BaseViewHolder>(R.layout.dialog_offer_price_item) {
        override fun convert(helper: BaseViewHolder, item: FilterOption) {
            helper.addOnClickListener(R.id.root_layout)
            helper.setText(R.id.tv_offer_price_item, item.display)
            if (item.selected) {
                helper.setTextColor(R.id.tv_offer_price_item, ContextCompat.getColor(mContext, R.color.white))
                helper.setBackgroundRes(R.id.tv_offer_price_item, R.drawable.bg_btn_blue_6)
            } else {
                helper.setTextColor(R.id.tv_offer_price_item, ContextCompat.getColor(mContext, R.color.c3477FF))
                helper.setBackgroundRes(R.id.tv_offer_price_item, R.drawable.round_radius_6_border_3477ff_bg)
            }
        }

    }
}
