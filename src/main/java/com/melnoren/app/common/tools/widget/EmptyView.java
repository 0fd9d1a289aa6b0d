/*
 * A full-size placeholder shown when there is nothing to list. It inflates a layout with an image,
 * three text lines and a button into itself. setContentWithType maps an EmptyType to a drawable
 * and passes it to setContent. setContent fills every part, falls back to a default image and a
 * default text, and hides the button when no button text is given.
 */
package com.melnoren.app.common.tools.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.CommonUtils;

import com.melnoren.app.R;

public class EmptyView extends RelativeLayout {
    public EmptyView(Context context) {
        super(context);
        init(context);

    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated straight into this view. Being clickable, the view takes touches
     * itself, so taps do not reach the views behind it.
     */
    public final void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_error_3_0, this);
        setClickable(true);
    }

    /**
     * 设置内容
     *
     * @param resId       图片id
     * @param description 描述信息
     * @param btnText     按钮信息
     */
    public void setContent(String description, String description1, String ad, int resId, String btnText,
                           OnClickListener listener) {
        ImageView iv = (ImageView) findViewById(R.id.iv_img);
        // An id that doesn't resolve, such as 0, throws NotFoundException. The catch turns that
        // into the common no-data image.
        try {
            Drawable drawable = getResources().getDrawable(resId);
            iv.setImageDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            iv.setImageResource(com.melnoren.app.common.R.mipmap.common_empty_no_data);
        }
        TextView tv_description = (TextView) findViewById(R.id.tv_description);
        if (!CommonUtils.isEmpty(description)) {
            tv_description.setText(description);
        } else {
            // An empty description still gets a default text, so the main line is never blank.
            tv_description.setText("无数据");
        }

        TextView tv_description1 = (TextView) findViewById(R.id.tv_description1);
        // When description1 or ad is empty, that TextView keeps the text it already had.
        if (!CommonUtils.isEmpty(description1)) {
            tv_description1.setText(description1);
        }

        TextView tv_ad = (TextView) findViewById(R.id.tv_ad);
        if (!CommonUtils.isEmpty(ad)) {
            tv_ad.setText(ad);
        }

        Button btn = (Button) findViewById(R.id.btn);
        // Empty button text hides the button. A null listener leaves any listener set earlier in
        // place.
        if (!TextUtils.isEmpty(btnText)) {
            btn.setVisibility(VISIBLE);
            btn.setText(btnText);
            if (listener != null) {
                btn.setOnClickListener(listener);
            }
        } else {
            btn.setVisibility(GONE);
        }
    }

    /**
     * 根据类型设置内容
     */
    public void setContentWithType(String description, String description1, String ad, EmptyType emptyType, String btnText,
                                   OnClickListener listener) {
        // getEmptyIcon never returns 0, so the image fallback in setContent is not reached on this
        // path.
        int resId = getEmptyIcon(emptyType);
        setContent(description, description1, ad, resId, btnText, listener);
    }


    /**
     * Six types have their own drawable. NULL_DEF, NULL_DATA and NULL_STATISTICS all fall to the
     * default branch and get the common no-data image.
     */
    public final int getEmptyIcon(EmptyType emptyType) {
        int resId = 0;
        switch (emptyType) {
            case NULL_AUTH:
                resId = R.drawable.ic_auth_null;
                break;
            case NULL_CONV:
                resId = R.drawable.ic_conv_null;
                break;
            case NULL_CUES:
                resId = R.drawable.ic_cues_null;
                break;
            case NULL_CUST:
                resId = R.drawable.ic_cust_null;
                break;
            case NULL_NET:
                resId = R.drawable.ic_net_error;
                break;
            case NULL_ACHIE:
                resId = R.drawable.ic_achie_null;
                break;
            default:
                resId = com.melnoren.app.common.R.mipmap.common_empty_no_data;
                break;
        }

        return resId;
    }

    public enum EmptyType {
        NULL_DEF,
        NULL_DATA,
        NULL_AUTH,
        NULL_CONV,
        NULL_CUES,
        NULL_CUST,
        NULL_NET,
        NULL_ACHIE,
        NULL_STATISTICS
    }

}
