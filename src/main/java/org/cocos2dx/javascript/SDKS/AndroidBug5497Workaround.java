/*
 * Shrinks a registered view when the window's visible area shrinks, such as when the soft keyboard
 * opens, and restores the view's height when the area grows back. setListener attaches a global
 * layout listener and records the current visible height. Each layout pass then calls
 * possiblyResizeChildOfContent, which compares the new visible height with the last one and
 * rewrites the view's FrameLayout height. One shared instance holds all this state, so registering
 * a second view replaces the first, and removeListener detaches it.
 */
package org.cocos2dx.javascript.SDKS;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private static AndroidBug5497Workaround mInstance;

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * A value of 0 means no baseline yet; setListener resets it so that each newly registered view
     * captures its own height on the first change.
     */
    private int originHeight = 0;
    private int usableHeightSansKeyboard;

    /**
     * Kept in one field so that removeListener removes the exact object setListener added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener _globalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Log.d("GameElvesHelper", "onGlobalLayout");
            possiblyResizeChildOfContent();
        }
    };

    private AndroidBug5497Workaround(Activity activity) {
    }

    public static AndroidBug5497Workaround getInstance(Activity activity) {
        if (mInstance == null) {
            synchronized (AndroidBug5497Workaround.class) {
                mInstance = new AndroidBug5497Workaround(activity);
            }
        }
        return mInstance;
    }

    public void setListener(View view){
        mChildOfContent = view;
        // The view must sit in a FrameLayout, because its params are cast to
        // FrameLayout.LayoutParams; this object is edited in place on each resize.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(_globalListener);
        // Recorded now so that the first layout pass compares against the height from before any
        // change.
        usableHeightPrevious = computeUsableHeight();
        originHeight = 0;
    }

    public void removeListener(){
        if(mChildOfContent != null){
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(_globalListener);
        }
        mChildOfContent = null;
        frameLayoutParams = null;
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        Log.d("GameElvesHelper","possiblyResizeChildOfContent usableHeightNow:" + usableHeightNow + " usableHeightPrevious:" + usableHeightPrevious);
        // Layout passes with an unchanged visible height, including the one triggered by
        // requestLayout below, return without touching the view.
        if (usableHeightNow != usableHeightPrevious) {
            // The view height and the usable height before the first change are captured once and
            // are the base for every later resize.
            if (originHeight==0) {
                originHeight = mChildOfContent.getHeight();
                usableHeightSansKeyboard = usableHeightPrevious;
                Log.d("GameElvesHelper","originHeight:" + originHeight);
            }
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            Log.d("GameElvesHelper","possiblyResizeChildOfContent usableHeightSansKeyboard:" + usableHeightSansKeyboard + " heightDifference:" + heightDifference);
            // Example: originHeight 2000 and usable height going from 2200 to 1400 gives a
            // difference of 800 and a height of 1200; a later 1350 gives 1150. Back at 2200 or
            // above restores originHeight.
            if (heightDifference > 0) {
                frameLayoutParams.height = originHeight - heightDifference;
            } else {
                frameLayoutParams.height = originHeight;
            }
            Log.d("GameElvesHelper","topMargin:" + frameLayoutParams.topMargin + " bottomMargin:" + frameLayoutParams.bottomMargin);
            mChildOfContent.requestLayout();
            Log.d("GameElvesHelper","mChildOfContent y:" + mChildOfContent.getY() + " height:" + mChildOfContent.getRootView().getHeight() + " " +
                    mChildOfContent.getHeight());

            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height in pixels of the part of the window the system reports as visible, from
     * getWindowVisibleDisplayFrame.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

}
