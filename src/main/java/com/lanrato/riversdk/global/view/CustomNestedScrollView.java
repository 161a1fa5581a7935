/*
 * A ScrollView whose touch scrolling can be switched on and off at runtime with setNeedScroll.
 */
package com.lanrato.riversdk.global.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A scroll view whose scrolling by touch can be turned off. */
public class CustomNestedScrollView extends ScrollView {
    /**
     * Starts true, so the view scrolls like a plain ScrollView until it is turned off.
     */
    private boolean needScroll = true;

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When needScroll is false, both methods return false without calling super, so touches
        // are neither stolen from children nor used to scroll.
        return needScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return needScroll && super.onTouchEvent(ev);
    }
}
