/*
 * Builds a labeled text-entry row. The constructor inflates a layout holding a key label, an
 * editable value field and two image views. It then applies XML attributes for the key text,
 * initial value, hint, input type, pixel text sizes, whether the second image is shown, and
 * selectability. After that, callers drive the row through setters that mostly target the edit
 * field. Several setters reset the field's text color to text_content, so any custom color must be
 * applied after the text. theObj is a free slot where callers can attach any object to the row.
 */
package com.melnoren.app.common_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.melnoren.app.common.R;

import app.image2.GlideImageLoader;

public class KVInputLabel extends LinearLayoutCompat {
    
    public TextView keyView;
    public AppCompatEditText valueEdit;
    public Object theObj;
    public ImageView iconView;
    public ImageView redIconView;

    public KVInputLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_input_view_kv, this); // 链接布局文件
        keyView = findViewById(R.id.tv_key);
        valueEdit = findViewById(R.id.tv_value);
        iconView = findViewById(R.id.iv_icon);
        redIconView = findViewById(R.id.iv_red);

        // Every attribute is copied into a local before the TypedArray is recycled, so nothing
        // reads from it after it has been recycled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonKVInputLabel);

        String keyStr = ta.getString(R.styleable.CommonKVInputLabel_input_key);
        String valueStr = ta.getString(R.styleable.CommonKVInputLabel_input_value);
        // Without the attribute, the field falls back to plain text input.
        int inputType = ta.getInt(R.styleable.CommonKVInputLabel_input_input_type, InputType.TYPE_CLASS_TEXT);
        String valueHint = ta.getString(R.styleable.CommonKVInputLabel_input_value_hint);
        int keyTextSize = ta.getDimensionPixelOffset(R.styleable.CommonKVInputLabel_input_text_size_key, 0);
        int valueTextSize = ta.getDimensionPixelSize(R.styleable.CommonKVInputLabel_input_text_size_value, 0);
        boolean isShowIconRed = ta.getBoolean(R.styleable.CommonKVInputLabel_input_is_show_red_icon, false);
        boolean isSelectEnable = ta.getBoolean(R.styleable.CommonKVInputLabel_input_value_is_select_enable, false);
        ta.recycle();

        // A size of 0 means the attribute was absent, so the layout's own size is kept. Nonzero
        // values are already in pixels, hence COMPLEX_UNIT_PX.
        if (keyTextSize != 0) {
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
        }
        if (valueTextSize != 0) {
            valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        }
        keyView.setText(keyStr);


        // An empty or missing value leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(valueStr)) {
            valueEdit.setText(valueStr);
        }

        if (!TextUtils.isEmpty(valueHint)) {
            valueEdit.setHint(valueHint);
        }

        if (isShowIconRed) {
            redIconView.setVisibility(VISIBLE);
        }

        valueEdit.setTextIsSelectable(isSelectEnable);
        // The text class bit is ORed in only when no class is given, so a bare password variation 0x80 becomes 0x81.
        valueEdit.setInputType((inputType & InputType.TYPE_MASK_CLASS) == 0 ? InputType.TYPE_CLASS_TEXT | inputType : inputType);

    }

    /**
     * The color is applied after setValue because setValue resets it to text_content.
     */
    public void setValueAndColor(String value, @ColorInt int color) {
        setValue(value);
        valueEdit.setTextColor(color);
    }

    public TextView getEtValue(){
        return valueEdit;
    }

    public void setTipText(String tipText){
        // 不做任何事
    }

    public Object getTheObj() {
        return theObj;
    }

    /**
     * Whitespace is trimmed, so " 12 " returns "12". isValueChanged compares the untrimmed text
     * instead.
     */
    public String getValue(){
        return  valueEdit.getText().toString().trim();
    }

    /**
     * This toggles only the edit field; the setEnabled override below just forwards to the
     * container.
     */
    public void setCanEdit(boolean isCanEdit){
        valueEdit.setEnabled(isCanEdit);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setHintValue(String hintValue) {
        valueEdit.setHint(hintValue);
        valueEdit.setTextColor(getResources().getColor(R.color.text_content));
    }

    public void setIvRedVisible(int visible) {
        redIconView.setVisibility(visible);
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    /**
     * The text goes through setValue, then a fixed color parsed from a hex string replaces the
     * text_content color.
     */
    public void setRedValue(String value){
        setValue(value);
        valueEdit.setTextColor(Color.parseColor("#FF4E4E"));
    }

    public void setSelectEnable(boolean selectEnable){
        valueEdit.setTextIsSelectable(selectEnable);
    }

    public void setTheObj(Object theObj) {
        this.theObj = theObj;
    }

    /**
     * Text beyond the given line count is cut with an ellipsis at the end.
     */
    public void setTvValueMaxLines(int lines) {
        valueEdit.setMaxLines(lines);
        valueEdit.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTvValueSingleLines(boolean b) {
        valueEdit.setSingleLine(b);
    }

    public void setValue(String value) {
        valueEdit.setText(value);
        valueEdit.setTextColor(getResources().getColor(R.color.text_content));
    }

    /**
     * Compares the raw field text with currValue, treating null like empty only when the field is
     * empty. Examples: field "" vs null gives false, field "" vs "a" gives true, field "a" vs null
     * gives true, and field "a " vs "a" gives true because nothing is trimmed.
     */
    public boolean isValueChanged(String currValue){
        String oldValue=valueEdit.getText().toString();
        if(TextUtils.isEmpty(oldValue)&&!TextUtils.isEmpty(currValue)){
            return true;
        }else if(!TextUtils.isEmpty(oldValue)&&!oldValue.equals(currValue)){
            return true;
        }
        return false;
    }

    /**
     * The icon is hidden first, so an empty or missing URL leaves no earlier image showing.
     * Otherwise the icon is shown and the URL is handed to the shared Glide loader.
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
     * color is a color resource id resolved through the resources, not a color int. It replaces
     * the text_content color that setValue would apply.
     */
    public void setValueWithColorRes(String value, int color) {
        valueEdit.setText(value);
        valueEdit.setTextColor(getResources().getColor(color));

    }
}
