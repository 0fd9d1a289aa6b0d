/*
 * Builds and shows a modal dialog from an inflated alert layout with a title, up to two buttons
 * and one body: a web page, a content message, a message text or a caller's view. Callers fill a
 * Builder through chained setters or its public fields, then call create(), which reads the fields
 * once to set up the views and returns a CommonDialog. show() then resizes the window. The click
 * handlers look up their listeners on the Builder when a button is clicked, so the dialog keeps a
 * reference to the Builder.
 */
package app.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.image.ScreenUtils;
import app.image2.DensityUtils;
import app.support.AppUtils;

import com.melnoren.app.common.R;
import com.melnoren.app.common_webview.CustomWebView;
import com.melnoren.app.common_widget.MaxHeightScrollView;

/**
 * A plain Dialog subclass whose only change is the window size it applies in show().
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Chooses the body in create(). DIALOG_H5 shows the web view only when a URL is also set;
     * otherwise the dialog falls back to the content message, as DIALOG_COMMON does.
     */
    public enum DialogType {
        DIALOG_COMMON,//普通文字彈窗
        DIALOG_H5 //H5網頁彈窗
    }

    @Override
    public void show() {
        super.show();
        // Sizing runs after super.show(), so it is applied to the window that is already showing.
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Width takes the shorter screen side and height the longer, whatever the rotation. On a
        // 1080 by 1920 screen the window is 1080 wide and 1920 tall in both portrait and
        // landscape.
        lp.width  = Math.min(ScreenUtils.INSTANCE.getScreenWidth(),ScreenUtils.INSTANCE.getScreenHeight());
        lp.height  = Math.max(ScreenUtils.INSTANCE.getScreenWidth(),ScreenUtils.INSTANCE.getScreenHeight());


        dialogWindow.setAttributes(lp);
    }

    /**
     * Mutable holder of dialog options. Nothing is read until create(), so the order of setter
     * calls does not matter, and a later call replaces an earlier value.
     */
    public static class Builder {
        public Context context;
        public String url;
        public DialogType type = DialogType.DIALOG_COMMON;
        public String title;
        public String message;
        public SpannableStringBuilder messageSpanned;

        /**
         * Sizes stay 0 unless set. create() applies a size only when it is above 0, so 0 keeps the
         * size from the layout.
         */
        public int titleSize;
        public int messageSize;
        public int positiveTextSize;
        public int negativeTextSize;
        public String positiveText;
        public String negativeText;
        public String contentMessage;

        public View customView;
        public boolean messageBold = false;
        public boolean positiveBold = true;
        public boolean negativeBold = true;
        /**
         * Picks which message field create() shows: false shows message, true shows
         * messageSpanned.
         */
        public boolean messageCentered;
        // -1 means the button keeps its default text color
        public int positiveTextColor = -1;
        public OnClickListener positiveListener;
        public OnClickListener negativeListener;
        /**
         * When false, create() only consumes the back key. This is the only place the field is
         * read.
         */
        public boolean cancelable = true;
        public int customViewHeight = 0;

        /**
         * Static getters used by the click handlers in create(). Those handlers pass Builder.this,
         * so the listener is read at click time rather than copied when the dialog is built.
         */
        public static OnClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static OnClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        /**
         * The context is needed by create() and by the setters that take resource ids, which
         * resolve text through it.
         */
        public Builder(Context context, DialogType type) {
            this.context = context;
            this.type = type;
        }


        public CommonDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created before the views are set up so the click handlers below can
            // capture it and pass it to the listeners.
            final CommonDialog dialog = new CommonDialog(context, R.style.commonMyDialog);
            View layout = inflater.inflate(R.layout.common_popup_alert_dialog, null);

            // Looked up here, but only made visible and loaded in the H5 branch further down.
            CustomWebView customWebView = layout.findViewById(R.id.common_dialog_webview);

            // Only a null title hides the title view; an empty string still shows it.
            if (title != null) {
                TextView titleText = ((TextView) layout.findViewById(R.id.tvTitle));
                titleText.setText(title);
                if (titleSize > 0) {
                    titleText.setTextSize(titleSize);
                }
                titleText.setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
            }

            // Either button text reveals the shared button bar. A null text hides only that
            // button's own container.
            if (positiveText != null) {
                layout.findViewById(R.id.alert_dialog_ll_btn).setVisibility(View.VISIBLE);
                Button positiveButton = ((Button) layout.findViewById(R.id.positiveButton));
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                if (positiveBold) {
                    positiveButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    positiveButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                if (positiveTextSize > 0) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setTextSize(positiveTextSize);
                }
                if (positiveTextColor != -1) {
                    positiveButton.setTextColor(positiveTextColor);
                }
                // With no listener, no click handler is attached here. With one, a click calls it
                // with BUTTON_POSITIVE and then dismisses the dialog, so the listener does not
                // need to dismiss it.
                if (getPositiveListener(this) != null) {
                    layout.findViewById(R.id.positiveButton)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    getPositiveListener(Builder.this).onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.llPositive).setVisibility(
                        View.GONE);
            }
            // Mirrors the positive section, using BUTTON_NEGATIVE and without the text color
            // option.
            if (negativeText != null) {
                Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
                if (negativeBold) {
                    negativeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    negativeButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                if (negativeTextSize > 0) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setTextSize(negativeTextSize);
                }
                layout.findViewById(R.id.alert_dialog_ll_btn).setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (getNegativeListener(this) != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    getNegativeListener(Builder.this).onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.llNegative).setVisibility(
                        View.GONE);
            }
            //H5彈窗
            if (type == DialogType.DIALOG_H5 && !AppUtils.INSTANCE.isNullOrEmpty(url)) {
                customWebView.setVisibility(View.VISIBLE);
                customWebView.loadUrl(url);
            } else if (!TextUtils.isEmpty(contentMessage)) {
                TextView contentView = layout.findViewById(R.id.tv_content_message);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(contentMessage);
            }
            // Message text takes precedence over customView. The caller's view is added only when
            // both message fields are null; if customView is also null, the message view is
            // hidden.
            if (message != null || messageSpanned != null) {
                TextView tvMessageTitle = (TextView) layout.findViewById(R.id.tvMessage_title);
                // With messageCentered false, the plain message is set even if only messageSpanned
                // was given. The spanned text is used only after
                // setMessage(SpannableStringBuilder, true, size).
                if (!messageCentered) {
                    tvMessageTitle.setText(message);
                } else {
                    tvMessageTitle.setText(messageSpanned);
                    tvMessageTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    // Adds 5 px of extra space between lines, with a line-height multiplier of 1.
                    tvMessageTitle.setLineSpacing(5, 1);
                }
                if (messageBold) {
                    tvMessageTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tvMessageTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                if (messageSize > 0) {
                    ((TextView) layout.findViewById(R.id.tvMessage_title)).setTextSize(messageSize);
                }
            } else if (customView != null) {
                ((MaxHeightScrollView) layout.findViewById(R.id.content)).removeAllViews();
                // Width is MATCH_PARENT (-1). Height is WRAP_CONTENT (-2) when customViewHeight is
                // 0; otherwise it is customViewHeight passed through DensityUtils.dp2px.
                ViewGroup.LayoutParams params = customViewHeight == 0 ? new ViewGroup.LayoutParams(-1, -2) : new ViewGroup.LayoutParams(-1, DensityUtils.dp2px(context,customViewHeight));
                ((MaxHeightScrollView) layout.findViewById(R.id.content)).addView(customView, params);
            } else {
                ((TextView) layout.findViewById(R.id.tvMessage_title)).setVisibility(View.GONE);
            }
            if (!cancelable) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes the back key, so the dialog stays open. Every
                        // other key returns false and is handled normally.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            //do nothing
                            return true;
                        }
                        return false;
                    }
                });
            }
            layout.setMinimumHeight(10000);
            // The content gets the same box that show() gives the window: the shorter screen side
            // by the longer.
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(Math.min(ScreenUtils.INSTANCE.getScreenWidth(),ScreenUtils.INSTANCE.getScreenHeight()),
                            Math.max(ScreenUtils.INSTANCE.getScreenWidth(),ScreenUtils.INSTANCE.getScreenHeight()));

            dialog.setContentView(layout,layoutParams);

            Window dialogWindow = dialog.getWindow();

            // ADJUST_PAN moves the window so a focused input stays visible, instead of resizing
            // the layout.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


            return dialog;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Resolves the string resource through the builder's context at call time. toString()
         * drops any styling in that text.
         */
        public Builder setMessage(int messageId) {
            this.message = context.getText(messageId).toString();
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A size of 0 or below is ignored and leaves the previous messageSize in place.
         */
        public Builder setMessage(String message, int size) {
            this.message = message;
            if (size > 0) {
                this.messageSize = size;
            }
            return this;
        }

        public Builder setMessage(String message, int size, int height) {
            this.message = message;
            if (size > 0) {
                this.messageSize = size;
            }
            return this;
        }

        public Builder setMessageBold(boolean messageBold) {
            this.messageBold = messageBold;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeText = context.getText(negativeButtonText).toString();
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeBold(boolean negativeBold) {
            this.negativeBold = negativeBold;
            return this;
        }

        /**
         * Stored as given. create() ignores values of 0 or below.
         */
        public Builder setNegativeTextSize(int size) {
            this.negativeTextSize = size;
            return this;
        }

        public Builder setPositiveButton(int okButtonText,
                                         OnClickListener listener) {
            this.positiveText = context.getText(okButtonText).toString();
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String okButtonText,
                                         OnClickListener listener) {
            this.positiveText = okButtonText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveBold(boolean positiveBold) {
            this.positiveBold = positiveBold;
            return this;
        }

        /**
         * Any color other than -1 replaces the button's text color. Because -1 marks the default,
         * the color int -1 (opaque white, 0xFFFFFFFF) cannot be applied here.
         */
        public Builder setPositiveTextColor(@ColorInt int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setPositiveTextSize(int size) {
            this.positiveTextSize = size;
            return this;
        }

        /**
         * Stores the spanned text together with the flag that makes create() show it. A size above
         * 0 also sets messageSize.
         */
        public Builder setMessage(SpannableStringBuilder message, boolean isCenter, int size) {
            this.messageSpanned = message;
            this.messageCentered = isCenter;
            if (size > 0) {
                this.messageSize = size;
            }
            return this;
        }

        public Builder setTitle(int titleId) {
            this.title = context.getText(titleId).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(String title, int size) {
            this.title = title;
            if (size > 0) {
                this.titleSize = size;
            }
            return this;
        }

        public Builder setContentMessage(String contentMessage) {
            this.contentMessage = contentMessage;
            return this;
        }

        /**
         * create() uses url only for DIALOG_H5.
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


    }

}
