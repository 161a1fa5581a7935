/*
 * Hosts one SDK view per launch: start packs the view's class name and data into the intent and
 * parks the callback in a static field, and onCreate takes that callback, builds the view by
 * reflection and shows it. Each later lifecycle step, back press and activity result goes on to
 * the view when it exists. The callback hears onViewShow once the view is created and
 * onViewDismiss when the activity is destroyed, so a view that fails to build reports only the
 * dismissal.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.DataBundle;

/**
 * The SDK's own activity: it hosts one IView (built by reflection from a class name with the
 * constructor (Activity, DataBundle)) and hands it the lifecycle, back key and results.
 */
public class RiverSDKActivity extends Activity {

    private static final String TAG = "RiverSDKActivity";
    public static final String EXTRA_CONTENT_VIEW = "content_view_class";
    public static final String EXTRA_DATA = "data_bundle";

    /**
     * Carries the callback from start to the new activity's onCreate, which takes and clears it; a
     * second start before that onCreate replaces it.
     */
    private static ShowViewCallback pendingCallback;

    private IView contentView;
    private ShowViewCallback showViewCallback;

    public static void start(Activity context, String contentViewClass, DataBundle data) {
        start(context, contentViewClass, data, null);
    }

    /** As start, and the callback hears when the view shows and when it closes. */
    public static void start(Activity context, String contentViewClass, DataBundle data, ShowViewCallback callback) {
        Intent intent = new Intent(context, RiverSDKActivity.class);
        intent.putExtra(EXTRA_CONTENT_VIEW, contentViewClass);
        // A null DataBundle travels as an empty Bundle, so the view gets an empty DataBundle
        // rather than null.
        intent.putExtra(EXTRA_DATA, data == null ? new Bundle() : data.getBundle());
        pendingCallback = callback;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showViewCallback = pendingCallback;
        pendingCallback = null;
        String className = getIntent().getStringExtra(EXTRA_CONTENT_VIEW);
        Bundle bundle = getIntent().getBundleExtra(EXTRA_DATA);
        DataBundle data = new DataBundle(bundle == null ? new Bundle() : bundle);
        try {
            // getConstructor finds only a public (Activity, DataBundle) constructor. A missing or
            // null class name, a class that is not an IView, or a throwing constructor all land in
            // the catch, which finishes the activity with contentView still null.
            contentView = (IView) Class.forName(className)
                    .getConstructor(Activity.class, DataBundle.class)
                    .newInstance(this, data);
        } catch (Exception e) {
            LogHelper.e(TAG, "cannot build " + className + ": " + e);
            finish();
            return;
        }
        setContentView(contentView);
        contentView.onCreate(this);
        if (showViewCallback != null) {
            showViewCallback.onViewShow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These null checks cover the lifecycle calls that still arrive after a failed build
        // finishes the activity.
        if (contentView != null) contentView.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (contentView != null) contentView.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentView != null) contentView.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentView != null) contentView.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (contentView != null) contentView.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before the activity, then the callback is told once and dropped.
        if (contentView != null) contentView.onDestroy(this);
        super.onDestroy();
        if (showViewCallback != null) {
            showViewCallback.onViewDismiss();
            showViewCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With a view, back belongs to the view alone: the activity finishes only if the view
        // finishes it.
        if (contentView != null) {
            contentView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentView != null) contentView.onActivityResult(this, requestCode, resultCode, data);
    }
}
