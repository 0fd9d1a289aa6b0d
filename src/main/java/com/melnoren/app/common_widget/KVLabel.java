/*
 * Builds a read-only labeled row. The constructor inflates a layout with a key label, a value
 * label, a trailing arrow and two image views. It then applies XML attributes for the texts, hint,
 * pixel text sizes, arrow icon, arrow and second-image visibility, and selectability. After
 * construction the arrow follows the enabled state: setEnabled, setValue, setHintValue and
 * setValueWithColorRes each show it when the row is enabled and hide it otherwise. A visibility
 * set through setIvArrowVisibility therefore lasts only until one of these runs. Value setters
 * reset the text color, and theObj lets callers attach any object to the row.
 */
package com.melnoren.app.common_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.melnoren.app.common.R;

import app.image2.GlideImageLoader;

public class KVLabel extends LinearLayoutCompat {
    /**
     * Kept for resolving color resource ids in setKeyTextColor, setValueTextColor and
     * setValueWithColorRes.
     */
    public Context context;
    public TextView keyView;
    public TextView valueView;
    public Object theObj;
    public ImageView iconView;
    public ImageView redIconView;
    public ImageView arrowView;

    public KVLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.common_view_kv, this); // 链接布局文件
        keyView = findViewById(R.id.tv_key);
        valueView = findViewById(R.id.tv_value);
        arrowView = findViewById(R.id.arrow_right);
        iconView = findViewById(R.id.iv_icon);
        redIconView = findViewById(R.id.iv_red);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonKVLabel);

        String keyStr = ta.getString(R.styleable.CommonKVLabel_key);
        String valueStr = ta.getString(R.styleable.CommonKVLabel_value);
        String valueHint = ta.getString(R.styleable.CommonKVLabel_value_hint);
        int keyTextSize = ta.getDimensionPixelOffset(R.styleable.CommonKVLabel_text_size_key, 0);
        int valueTextSize = ta.getDimensionPixelSize(R.styleable.CommonKVLabel_text_size_value, 0);
        boolean isShowIconRed = ta.getBoolean(R.styleable.CommonKVLabel_is_show_red_icon, false);
        boolean isShowArrow = ta.getBoolean(R.styleable.CommonKVLabel_is_show_arrow, false);
        // Falls back to the bundled right-arrow image when no icon is given. The image is set even
        // if the arrow stays hidden.
        int arrowResId = ta.getResourceId(R.styleable.CommonKVLabel_right_arrow_icon, R.mipmap.common_right_arrow_mine);
        boolean isSelectEnable = ta.getBoolean(R.styleable.CommonKVLabel_value_is_select_enable, false);
        ta.recycle();

        // 0 means the attribute was absent and the layout's size stays; nonzero values are pixels,
        // hence COMPLEX_UNIT_PX.
        if (keyTextSize != 0) {
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
        }
        if (valueTextSize != 0) {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        }

        arrowView.setImageResource(arrowResId);
        keyView.setText(keyStr);

        if (!TextUtils.isEmpty(valueStr)) {
            valueView.setText(valueStr);
        }

        if (!TextUtils.isEmpty(valueHint)) {
            valueView.setHint(valueHint);
        }

        if (isShowIconRed) {
            redIconView.setVisibility(VISIBLE);
        }

        // The flag can only turn the arrow on; when false, the layout's visibility stands. A later
        // setValue shows the arrow anyway if the row is enabled.
        if (isShowArrow) {
            arrowView.setVisibility(VISIBLE);
        }
        valueView.setTextIsSelectable(isSelectEnable);
    }

    /**
     * The color must follow setValue, which resets it to text_content and refreshes the arrow.
     */
    public void setValueAndColor(String value, @ColorInt int color) {
        setValue(value);
        valueView.setTextColor(color);
    }


    public void setTipText(String tipText){
        // 不做任何事
    }

    public Object getTheObj() {
        return theObj;
    }

    public TextView getTvValue(){
        return valueView;
    }

    /**
     * Returns trimmed text, while isValueChanged works on the untrimmed text.
     */
    public String getValue(){
        return  valueView.getText().toString().trim();
    }

    /**
     * Besides the container's own flag, enabling shows the arrow and disabling hides it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        arrowView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setHintValue(String hintValue) {
        valueView.setHint(hintValue);
        valueView.setTextColor(getResources().getColor(R.color.text_content));
        // The arrow is re-derived from isEnabled here, just as in setValue.
        arrowView.setVisibility(isEnabled() ? View.VISIBLE : View.GONE);
    }

    public void setIvArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public void setIvRedVisible(int visible) {
        redIconView.setVisibility(visible);
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    /**
     * color is a resource id resolved with ContextCompat, unlike the color int that
     * setValueAndColor takes.
     */
    public void setKeyTextColor(int color){
        keyView.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * setValue applies text_content and refreshes the arrow; the fixed hex color then overrides
     * text_content.
     */
    public void setRedValue(String value) {
        setValue(value);
        valueView.setTextColor(Color.parseColor("#FF4E4E"));
    }

    public void setSelectEnable(boolean selectEnable){
        valueView.setTextIsSelectable(selectEnable);
    }

    public void setTheObj(Object theObj) {
        this.theObj = theObj;
    }

    public void setTvValueMaxLines(int lines) {
        valueView.setMaxLines(lines);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTvValueSingleLines(boolean b) {
        valueView.setSingleLine(b);
    }

    public void setValue(String value) {
        valueView.setText(value);
        valueView.setTextColor(getResources().getColor(R.color.text_content));
        arrowView.setVisibility(isEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes a resource id, like setKeyTextColor, and leaves the text and arrow untouched.
     */
    public void setValueTextColor(int color) {
        valueView.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * Null and empty match only while the label is empty. Examples: label "" vs "" or null gives
     * false, label "" vs "x" gives true, label "x" vs null gives true, and label "x " vs "x" gives
     * true since no trimming happens.
     */
    public boolean isValueChanged(String currValue){
        String oldValue=valueView.getText().toString();
        if(TextUtils.isEmpty(oldValue)&&!TextUtils.isEmpty(currValue)){
            return true;
        }else if(!TextUtils.isEmpty(oldValue)&&!oldValue.equals(currValue)){
            return true;
        }
        return false;
    }

    /**
     * Hiding the icon before anything else keeps an earlier image from staying visible when the
     * new URL is empty. A non-empty URL shows the icon and loads it through the shared Glide
     * loader.
     */
    public void setValueWithImage(String value, String imageUrl) {
        iconView.setVisibility(GONE);
        setValue(value);
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        iconView.setVisibility(VISIBLE);
        GlideImageLoader.getInstance().loadSimple(imageUrl, iconView);
    }

    /**
     * Applies a resource color instead of text_content, then refreshes the arrow from the enabled
     * state just as setValue does.
     */
    public void setValueWithColorRes(String value, int color) {
        valueView.setText(value);
        valueView.setTextColor(ContextCompat.getColor(context, color));
        arrowView.setVisibility(isEnabled() ? View.VISIBLE : View.GONE);
    }
}
