package com.lanrato.riversdk.customdialog;

import android.app.Activity;
import android.os.Bundle;

/** Opens the links of the SDK's custom dialogs. */
public interface CustomDialogListener {
    void openBrowser(Activity activity, String url, boolean needLogin, boolean appendParams);

    void openWebview(Activity activity, String url, boolean needLogin, boolean appendParams, Bundle configBundle);
}
