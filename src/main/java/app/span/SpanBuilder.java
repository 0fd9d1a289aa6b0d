/*
 * The field last points at the SpanItem of the newest piece. from makes the whole starting text
 * that piece, and each append replaces it with the new range, so the setters only style the newest
 * piece. Every span is exclusive at both ends, so text appended later does not take on earlier
 * styles.
 */
package app.span;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Text built piece by piece; each setter styles the piece appended last (colours are resource ids, and a
 * colour set after the click listener still wins), and a clickable piece reports its text, its SpanItem and
 * the TextView that shows it.
 */
public class SpanBuilder extends SpannableStringBuilder {

    public interface OnClickListener {
        void onClick(CharSequence link, SpanItem item, Object context);
    }

    private SpanItem last;

    private SpanBuilder(CharSequence text) {
        super(text);
        last = new SpanItem(text, 0, text.length());
    }

    public static SpanBuilder from(CharSequence text) {
        return new SpanBuilder(text);
    }

    @Override
    public SpanBuilder append(CharSequence text) {
        int start = length();
        super.append(text);
        // For example, from("Price ") then append("details") gives start 6 and end 13, and later
        // setters style only "details".
        last = new SpanItem(text, start, length());
        return this;
    }

    public SpanBuilder setTextColor(int colorRes) {
        last.textColor = colorRes;
        // The resource id is resolved through the application context when this is called.
        setSpan(new ForegroundColorSpan(ContextCompat.getColor(Utils.getApp(), colorRes)), last.start, last.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder setPressedTextColor(int colorRes) {
        last.pressedTextColor = colorRes;
        return this;
    }

    public SpanBuilder setClickListener(final TextView textView, final OnClickListener listener) {
        final SpanItem item = last;
        // The link colour is fixed at this point: a textColor set earlier is used, and 0, meaning
        // none set, draws the link blue.
        final int color = item.textColor == 0 ? Color.BLUE : ContextCompat.getColor(textView.getContext(), item.textColor);
        setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(item.text, item, textView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan, and
        // onClick would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
