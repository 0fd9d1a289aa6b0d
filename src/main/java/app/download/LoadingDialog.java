/*
 * Shows a centered, wrap-content loading dialog with a frame animation and an optional message.
 * The animation starts in onStart and stops in dismiss.
 */
package app.download;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoren.app.common.R;

public class LoadingDialog extends Dialog {

    public ImageView animationView;
    public TextView messageView;
    public AnimationDrawable animation;


    public LoadingDialog(Context context, String message) {
        super(context, R.style.BaseTheme_Dialog);


        //设置属性
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        //设置点击外部不可取消
        setCanceledOnTouchOutside(false);

        //设置内容
        this.setContentView(R.layout.view_loading);

        animationView = (ImageView) findViewById(R.id.iv_animation);
        messageView = (TextView) findViewById(R.id.tv_load_content);

        // Assumes the layout's image view holds an AnimationDrawable; the cast fails otherwise.
        animation = (AnimationDrawable) animationView.getDrawable();

        // A null or empty message hides the text view.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animation != null) {
            animation.stop();
        }
    }

    @Override
    public void onStart() {
        // Fetches the drawable again if the field is null before starting it.
        super.onStart();
        if (animation != null) {
            animation.start();
        } else {
            animation = (AnimationDrawable) animationView.getDrawable();
            animation.start();
        }
    }


}
