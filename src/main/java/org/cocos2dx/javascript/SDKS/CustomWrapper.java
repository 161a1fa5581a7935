/*
 * Supplies this app's settings. Its static block overwrites ICustomWrapper's package-level
 * defaults when the class initializes, which getInstance guarantees, and getSplashLayout names the
 * splash layout resource.
 */
package org.cocos2dx.javascript.SDKS;

import com.global.bytw.google.R;

public class CustomWrapper extends ICustomWrapper {
	static {
		mBuglyAppId = "YOUR_BUGLY_APP_ID";
		mDefaultPingAddress = "www.google.com";
		mOreoCommunityEnable = true;
	}

	private static CustomWrapper mInstance = null;

	public static CustomWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new CustomWrapper();
		}
		return mInstance;
	}

	@Override
	public int getSplashLayout() {
		return R.layout.activity_splash;
	}
}
