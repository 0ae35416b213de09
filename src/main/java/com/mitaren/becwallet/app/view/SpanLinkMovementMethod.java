/*
 * Makes clickable spans in a TextView respond to taps by mapping each touch to a text offset and
 * acting on the span found there. Down selects the span's text as feedback, up runs its onClick,
 * and touches off a link clear the selection. One lazily created instance holds no per-view state,
 * so every TextView can share it.
 */
package com.mitaren.becwallet.app.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    private static SpanLinkMovementMethod sharedInstance = null;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // For example, a touch at x=50 with 10 px left padding and no horizontal scroll ends
            // up as x=40 in layout coordinates.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // The zero-width range returns every span covering that offset; only the first one is
            // used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);

                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }

                // Returning true consumes the gesture so the view does not handle it further.
                return true;

            } else {
                Selection.removeSelection(buffer);
            }
        }

        // Moves and touches outside links return false without falling back to the base class's
        // handling.
        return false;
    }

    public static SpanLinkMovementMethod sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SpanLinkMovementMethod();
        }

        return sharedInstance;
    }
}
