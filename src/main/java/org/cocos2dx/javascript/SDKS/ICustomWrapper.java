/*
 * Holds configuration in package-level static fields that subclasses set from static initializers;
 * the getters only read them. The defaults are empty strings, false, and a splash layout of -1.
 */
package org.cocos2dx.javascript.SDKS;

public class ICustomWrapper {

	static String mBuglyAppId = "";
	static String mDefaultPingAddress = "";

	public String getBuglyAppId(){
		return mBuglyAppId;
	}

	public String getDefaultPingAddress() {
		return mDefaultPingAddress;
	}

	static boolean mOreoCommunityEnable = false;

	static String mOreoWechatSchema = "";
	static String mOreoWechatAgentId = "";

	public String getOreoWechatAgentId(){
		return mOreoWechatAgentId;
	}

	public String getOreoWechatSchema(){
		return mOreoWechatSchema;
	}

	public boolean isOreoWechatEnable()
	{
		// Both WeChat values must be non-empty, so with the empty defaults this returns false.
		return getOreoWechatAgentId().length() > 0 && getOreoWechatSchema().length() > 0;
	}

	public boolean isOreoCommunityEnable()
	{
		return mOreoCommunityEnable;
	}

	public int getSplashLayout(){
		return -1;
	}

}
