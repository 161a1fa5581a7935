/*
 * Five page-view switches that cross activity boundaries as a Parcelable: writeToParcel writes one
 * byte per flag and the Parcel constructor reads them back in the same order. A fresh instance
 * starts with backToFinish true and the other four false.
 */
package com.lanrato.riversdk.core.webveiew.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the SDK page view looks and behaves; travels in the page bundle under "WEBVIEW_OPTIONS".
 */
public class WebviewOptions implements Parcelable {

    private boolean transparent;
    /**
     * True by default; the Parcel constructor overwrites it, so a parcelled false survives.
     */
    private boolean backToFinish = true;
    private boolean hideToolbar;
    private boolean hideProgressBar;
    private boolean showProgressDialog;

    public WebviewOptions() {
    }

    /**
     * Reads the bytes in the order writeToParcel writes them, and any non-zero byte counts as
     * true. A new field must go in at the same place in both methods, or every later flag shifts.
     */
    protected WebviewOptions(Parcel in) {
        transparent = in.readByte() != 0;
        backToFinish = in.readByte() != 0;
        hideToolbar = in.readByte() != 0;
        hideProgressBar = in.readByte() != 0;
        showProgressDialog = in.readByte() != 0;
    }

    public boolean isTransparent() { return transparent; }
    public void setTransparent(boolean transparent) { this.transparent = transparent; }
    public boolean isBackToFinish() { return backToFinish; }
    public void setBackToFinish(boolean backToFinish) { this.backToFinish = backToFinish; }
    public boolean isHideToolbar() { return hideToolbar; }
    public void setHideToolbar(boolean hideToolbar) { this.hideToolbar = hideToolbar; }
    public boolean isHideProgressBar() { return hideProgressBar; }
    public void setHideProgressBar(boolean hideProgressBar) { this.hideProgressBar = hideProgressBar; }
    public boolean isShowProgressDialog() { return showProgressDialog; }
    public void setShowProgressDialog(boolean showProgressDialog) { this.showProgressDialog = showProgressDialog; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (transparent ? 1 : 0));
        dest.writeByte((byte) (backToFinish ? 1 : 0));
        dest.writeByte((byte) (hideToolbar ? 1 : 0));
        dest.writeByte((byte) (hideProgressBar ? 1 : 0));
        dest.writeByte((byte) (showProgressDialog ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Bundle.getParcelable uses this to rebuild the options from the page bundle.
     */
    public static final Creator<WebviewOptions> CREATOR = new Creator<WebviewOptions>() {
        @Override
        public WebviewOptions createFromParcel(Parcel in) {
            return new WebviewOptions(in);
        }

        @Override
        public WebviewOptions[] newArray(int size) {
            return new WebviewOptions[size];
        }
    };
}
