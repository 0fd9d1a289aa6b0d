/*
 * Renders each SettingItemBean as one item_setting row and sends taps to an OnItemClickListener.
 * Text rows show the value area and switch rows show a SwitchCompat. Clickable rows get an arrow
 * and a throttled listener chosen by typeId. The two update methods change the first matching item
 * in the data list and refresh only that row, so callers can change a row's state without
 * rebuilding the list.
 */
package com.melnoren.app.mine.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoren.app.R;
import com.melnoren.app.bean.SettingItemBean;

import app.download.ThrottledClickListener;

import java.util.List;

public class ItemSettingAdapter
    extends BaseQuickAdapter<SettingItemBean, BaseViewHolder> {

  /**
   * Checked on every tap, so taps made before setOnItemClickListener do nothing.
   */
  public OnItemClickListener listener;

  public ItemSettingAdapter(@Nullable List<SettingItemBean> data) {
    super(R.layout.item_setting, data);
  }

  @Override
  public void convert(BaseViewHolder helper, SettingItemBean item) {
    // With this library's setGone, true makes a view visible and false hides it. Text items show
    // ll_text and hide the switch, other items do the reverse, and clickable items show the arrow.
    helper.setText(R.id.tv_name, item.getKey())
        .setText(R.id.tv_value, item.getValue())
        .setGone(R.id.ll_text, item.isTextType())
        .setGone(R.id.switch_compat, !item.isTextType())
        .setGone(R.id.iv_arrow, item.isClickAble());
    final SwitchCompat switchView = helper.getView(R.id.switch_compat);
    switchView.setChecked(item.isValueCheck());
    // Recycled holders keep old listeners, so both are cleared first; otherwise a non-clickable
    // row could fire the previous item's action.
    switchView.setOnClickListener(null);
    helper.itemView.setOnClickListener(null);
    if (item.isClickAble()) {
      if (!item.isTextType()) {
        switchView.setOnClickListener(new ThrottledClickListener() {
          @Override public void onThrottledClick(View v) {
            if (listener != null) {
              // isChecked is read after the switch has toggled, so the listener gets the new
              // state; typeIds other than 1 and 2 do nothing.
              if (item.getTypeId() == 1) {
                listener.onBusiCheck(item.getId(), switchView.isChecked());
              } else if (item.getTypeId() == 2) {
                listener.onExtendCityClick(item.getId(), switchView.isChecked());
              }
            }
          }
        });
      } else {
        helper.itemView.setOnClickListener(new ThrottledClickListener() {
          @Override public void onThrottledClick(View v) {
            // Only typeIds 4, 5, 6, 7, 10 and 11 do something; any other typeId falls to default
            // and does nothing.
            switch (item.getTypeId()) {
              case 4:
                // 清理内存
                if (listener != null) {
                  listener.onClearMemClick();
                }
                break;
              case 5:
                // 升级APP
                if (listener != null) {
                  listener.onUpdataAppClick();
                }
                break;
              case 6:
                // 服务协议
                if (listener != null) {
                  listener.onProClick();
                }
                break;
              case 7:
                // 关于我们
                if (listener != null) {
                  listener.onAboutClick();
                }
                break;
              case 10:
                // 意见反馈
                if (listener != null) {
                  listener.onFeedBackClick();
                }
                break;
              case 11:
                // 隐私协议
                if (listener != null) {
                  listener.onPrivacyClick();
                }
                break;
              default:
                break;
            }
          }
        });
      }
    }
  }

  /**
   * Matches the first switch item with both typeId and id. For example, (1, 3, true) against an
   * item with typeId 1 and id 3 that is off turns it on and refreshes the row; if it is already
   * on, nothing changes.
   */
  public void updateSwitchState(int typeId, int id, boolean newState) {
    for (int i = 0; i < getData().size(); i++) {
      SettingItemBean itemBean = getData().get(i);
      if (typeId == itemBean.getTypeId() && id == itemBean.getId() && !itemBean.isTextType()
          && newState != itemBean.isValueCheck()) {
        itemBean.setValueCheck(newState);
        notifyItemChanged(i, itemBean);
        break;
      }
    }
  }

  /**
   * Matches the first text item by typeId alone, then replaces its value and clickability and
   * rebinds the row so the arrow and listener follow.
   */
  public void updateTextItem(int typeId, String value, boolean clickable) {
    for (int i = 0; i < getData().size(); i++) {
      SettingItemBean itemBean = getData().get(i);
      if (typeId == itemBean.getTypeId() && itemBean.isTextType()) {
        itemBean.setValue(value);
        itemBean.setClickAble(clickable);
        notifyItemChanged(i);
        break;
      }
    }
  }

  public interface OnItemClickListener {
    void onUpdataAppClick();

    void onClearMemClick();

    void onProClick();

    void onAboutClick();

    void onPrivacyClick();

    void onFeedBackClick();

    void onBusiCheck(int itemId, boolean isCheck);

    void onExtendCityClick(int itemId, boolean isCheck);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }
}
