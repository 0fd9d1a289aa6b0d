package app.span;

/**
 * One appended piece of a SpanBuilder text: where it stands and how it is drawn.
 */
public class SpanItem {
    public final CharSequence text;
    public final int start;
    public final int end;
    public int textColor;
    public int pressedTextColor;

    SpanItem(CharSequence text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
