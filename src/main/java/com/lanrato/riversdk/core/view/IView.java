/*
 * An abstract FrameLayout for the SDK's screens. Subclasses must implement the eight lifecycle and
 * result hooks, each of which is given the activity again. The click and text-watcher interfaces
 * come with empty bodies, so a subclass can register itself as a listener and override only what
 * it uses. Back press also does nothing by default.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A screen hosted by the SDK's own activity, which forwards its lifecycle, back key and results.
 */
public abstract class IView extends FrameLayout implements View.OnClickListener, TextWatcher {
    /**
     * The mActivity and activity fields both hold the constructor's activity; neither is updated
     * by the hooks that receive an activity.
     */
    protected Activity mActivity;
    protected Activity activity;
    /**
     * The mBundle field is never assigned here and stays null until a subclass sets it.
     */
    protected Bundle mBundle;

    public IView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        this.activity = activity;
    }

    public abstract void onCreate(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A null field is ignored; otherwise the whole input type is replaced, so any earlier flags
     * such as numeric input are lost.
     */
    public void setEditTextPwdInputType(EditText editText) {
        if (editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * The three watcher callbacks are no-ops, so a subclass that adds itself as a TextWatcher and
     * overrides none of them sees nothing happen.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
