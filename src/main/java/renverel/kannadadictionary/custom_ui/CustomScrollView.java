/*
 * A horizontal scroll view whose scrolling can be turned off at run time by a flag. While the flag
 * is false, both touch handlers return false without calling the base class, so the view neither
 * scrolls nor claims a drag.
 */
package renverel.kannadadictionary.custom_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomScrollView extends HorizontalScrollView {
    /**
     * Defaults to true, so the view behaves like a plain HorizontalScrollView until
     * setEnableScrolling(false) is called.
     */
    private boolean enableScrolling = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, touch events are not intercepted and stay with the children.
        if (isEnableScrolling()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports the event as unhandled, so the base class never sees the drag
        // and no scrolling happens.
        if (isEnableScrolling()) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

}
