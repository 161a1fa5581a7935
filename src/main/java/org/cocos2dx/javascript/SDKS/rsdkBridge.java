/*
 * Connects the game's native layer to the RiverSDKApi account, payment, social and analytics SDK.
 * Each public static entry point hops to the Android UI thread, calls RiverSDKApi, and in the SDK
 * callback stores results in static fields, then notifies the game through a native method posted
 * to the GL thread. init calls initSDK, whose callback fills the ids, sets the init state to 0,
 * loads the other SDK classes and registers the ad-channel listener. Login, auto-login and account
 * switching all go through loginSucData, which refreshes the account fields and bind data that the
 * plain getters return. SKU details, the button list, friends and ad data are cached, and the
 * native callback only signals that the game can now fetch them through a getter.
 */
package org.cocos2dx.javascript.SDKS;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.share.SocialType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is static, so all instances share one SDK session. The init and lifecycle overrides
 * receive activity events through the SDKClass base class, which also supplies getContext, used
 * throughout.
 */
public class rsdkBridge extends SDKClass {

    /**
     * Log tag for the view callbacks and the remark parsing in loginSucData. Several other log
     * calls pass their own literal tags.
     */
    private static String Tag = "rsdkBridge";

    /**
     * Assigned only in initSDK. Every other method, including the lifecycle overrides and
     * hasSDKLogined, dereferences it, so initSDK must run before any of them.
     */
    private static RiverSDKApi riverSDKApi;
    /**
     * Set from the init callback's "gid" entry and returned by getGID.
     */
    private static String sdk_gid = "";
    /**
     * Starts at 1 and becomes 0 inside the init callback, before nativeSDKInitSuccess is posted.
     * The game therefore reads 0 from getSDKInitState once it has been told that init finished.
     */
    private static int sdk_init_state = 1;
    /**
     * First taken from the init map's "pid". loginSucData replaces it when the login remark
     * carries a non-empty "rpid".
     */
    private static String sdk_pid = "";
    /**
     * Holds the login map's "sign" value. logout clears it to an empty string only when the logout
     * succeeds.
     */
    private static String sdk_token = "";
    /**
     * Stays NULL_TYPE until loginSucData converts the login map's "userType". getUserType returns
     * its toString form.
     */
    private static UserType sdk_userType = UserType.NULL_TYPE;
    private static String sdk_userId = "";
    /**
     * Login-time values copied straight from the SDK map. A key the map lacks leaves the field
     * null, by the Map.get contract.
     */
    private static String sdk_timeStamp = "";
    private static String sdk_gameCode = "";
    private static String sdk_channelId = "";
    private static String sdk_ptCode = "";
    /**
     * The init callback writes the device value, and every later loginSucData call overwrites it
     * with the login map's value.
     */
    private static String sdk_dev = "";
    /**
     * Set once from the init callback's "packageName".
     */
    private static String sdk_packName = "";

    /**
     * The five bind flags start as "0" and are replaced together by bindData. A key missing from
     * the SDK map makes the flag null, not "0".
     */
    private static String is_gp_bind = "0";
    private static String is_fb_bind = "0";
    private static String is_tw_bind = "0";
    private static String is_line_bind = "0";
    private static String is_naver_bind = "0";
    /**
     * The display names of the linked social accounts, replaced together with the flags in
     * bindData.
     */
    private static String gp_name = "";
    private static String tw_name = "";
    private static String fb_name = "";
    private static String line_name = "";
    private static String naver_name = "";
    /**
     * The raw remark text as bindData last received it. loginSucData parses its own copy from the
     * login map to find "rpid".
     */
    private static String remark = "";
    /**
     * Null until a successful reqSkuDetail stores the SDK's result map here. Until then
     * getSkuInfoByID returns an empty string for every id.
     */
    private static Map<String ,String> googleSkuList = null;
    /**
     * Rebuilt as a fresh map on each reqButtonList callback. Only its "list" entry is read, by
     * getGameButtonList.
     */
    private static Map<String, String> buttonList = null;
    /**
     * JSON text of the last successful friends result. It is not cleared when a later request
     * fails.
     */
    private static String fb_friendInfo = "";
    /**
     * JSON text of the last ad-channel data that arrived with status 1. reqAdChannelData sends it
     * to the game.
     */
    private static String adShareInfo = "";

    /**
     * Entry point from the activity. initSDK is called here, so the SDK object and the listeners
     * exist before any game call reaches the bridge.
     */
    @Override
    public void init(AppActivity activity, Bundle savedInstanceState, FrameLayout layout) {
        // Base initialisation runs before initSDK starts using getContext.
        super.init(activity, savedInstanceState, layout);
        initSDK();
    }

    // sdk初始化
    public static void initSDK() {
        //初始化sdk对象
        riverSDKApi = RiverSDKApi.getInstance();

        // sdk初始化
        getContext().runOnUiThread(new Runnable() {
            // sqSDKInit is posted to the UI thread. Its result arrives later in onResult below.
            @Override
            public void run() {
                // onResult does not branch on statusCode. Whatever the SDK reports, the ids are
                // copied, the state goes to 0 and the game is told that init succeeded.
                riverSDKApi.sqSDKInit(getContext(), new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        // Keys the SDK fills in at init. An absent key makes the matching field
                        // null.
                        sdk_gid = map.get("gid");
                        sdk_pid = map.get("pid");
                        sdk_ptCode = map.get("ptCode");
                        sdk_dev = map.get("device");
                        sdk_packName = map.get("packageName");

                        // Set before the GL-thread notification, so getSDKInitState already
                        // returns 0 when nativeSDKInitSuccess runs.
                        sdk_init_state = 0;
                        // Records a client_init analytics event. The call posts its own Runnable
                        // to the UI thread.
                        rsdkTrackGameEvent("custom_loss", "client_init", "1");
                        // The other SDK classes are loaded only from inside this callback, so they
                        // start after this SDK has returned its init result.
                        SDKWrapper.getInstance().loadOtherClass();

                        // The ad-channel listener is registered only after init has answered, so
                        // ad data cannot be delivered before then.
                        reqAdChannelData_start();
                        // Native callbacks are always posted to the GL thread, where the game
                        // engine runs, never called from the SDK's callback thread.
                        getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeSDKInitSuccess();
                            }
                        });
                    }
                  });
            }
        });

        // Runs directly on the caller's thread, unlike the init call above, which is posted with
        // runOnUiThread.
        riverSDKApi.onCreate(getContext());
        // Both listeners are registered once per initSDK call. Each setter posts its own
        // registration to the UI thread.
        setSwitchAccountListener();
        setAccountBindListener();
    }


    /**
     * Overwrites all eleven bind fields from one map: five flags, five names and the remark. It is
     * called from the account-bind listener and at the end of loginSucData. Any field whose key is
     * absent becomes null.
     */
    public static void bindData(Map<String, String> map) {

        is_gp_bind = map.get("is_gp_bind");
        is_fb_bind = map.get("is_fb_bind");
        is_tw_bind = map.get("is_tw_bind");
        is_line_bind = map.get("is_line_bind");
        is_naver_bind = map.get("is_naver_bind");

        gp_name = map.get("gp_name");
        tw_name = map.get("tw_name");
        fb_name = map.get("fb_name");
        line_name = map.get("line_name");
        naver_name = map.get("naver_name");

        remark = map.get("remark");
    }
    // 设置账号绑定监听
    public static void setAccountBindListener() {
        // Registration is posted to the UI thread like the other SDK calls.
        getContext(). runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bind result is stored whatever the statusCode is. Nothing is sent to the
                // game, which reads the new values through the isXxBind and getXxName getters.
                riverSDKApi.sqSDKSetAccountBindCallback(new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        bindData(map);
                    }
                });
            }
        });
    }

    // 设置切换账号监听
    public static void setSwitchAccountListener() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fires when the user switches or leaves the account from the SDK's own UI, not
                // from a game call.
                riverSDKApi.sqSDKSetSwitchAccountCallback(new SDKCallback() {
                    /**
                     * @param statusCode
                     * - 1为切换成功
                     * @param map
                     * - isLogout为"1"时表示退登
                     */
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        // Status 1 means the switch went through. Within that, isLogout "1" means
                        // the user signed out instead of picking another account.
                        if (1 == statusCode) {
                            // 切换账号成功
                            String isLogout = map.get("isLogout");
                            // Comparing from the literal side stays false, with no exception, when
                            // the map has no "isLogout" entry.
                            if ("1".equals(isLogout)) {
                                getContext().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        nativeLogoutSuccess();
                                    }
                                });
                            } else {
                                // Stores the new account's fields before the game is notified, so
                                // the getters already return the new account. A remark that is not
                                // JSON stops loginSucData partway; the exception is logged here
                                // and the notification is still sent.
                                try {
                                    loginSucData(map);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Both the sign-out and the switch branch send
                                // nativeLogoutSuccess. In this branch the new account's data is
                                // already in place.
                                getContext().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        nativeLogoutSuccess();
                                    }
                                });
                            }

                        } else {
                            // 切换账号失败
                            // 切换账号失败原因:map.get("msg")
                            final String strMsg = map.get("msg");
                            // The message is copied into a final local so the GL-thread Runnable
                            // can capture it.
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeLogoutFail(strMsg);
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    // 登录接口
    public static void login() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the SDK's login UI. On status 1 the account fields are stored through
                // loginSucData, then nativeLoginSuccess is posted. Any other status sends the
                // SDK's "msg" to nativeLoginFail.
                riverSDKApi.sqSDKPresentLoginView(getContext(), new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        if (1 == statusCode) {
                            // 登陆成功
                            try {
                                loginSucData(map);
                            } catch (JSONException e) {
                                // A JSONException from the remark is only logged, so the game
                                // still receives nativeLoginSuccess with the fields that
                                // loginSucData set before the parse failed.
                                e.printStackTrace();
                            }
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeLoginSuccess();
                                }
                            });
                        } else {
                            // 登录失败
                            // 登录失败原因:map.get("msg")
                            final String strMsg = map.get("msg");
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeLoginFail(strMsg);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    // 自动登陆
    public static void autoLogin() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same result handling as login, using the same native success and failure
                // callbacks, but the SDK is called through sqSDKAutoLogin.
                riverSDKApi.sqSDKAutoLogin(getContext(), new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        if (1 == statusCode) {
                            // 自动登陆成功
                            try {
                                loginSucData(map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeLoginSuccess();
                                }
                            });
                        } else {
                            // 自动登陆失败
                            // 登录失败原因:map.get("msg")
                            final String strMsg = map.get("msg");
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeLoginFail(strMsg);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /*
     * 登录成功数据处理
     * */
    public static void loginSucData(Map<String, String> map) throws JSONException {
        // Converts the "userType" string with UserType.toUserType. getUserType later returns the
        // enum's toString.
        sdk_userType = UserType.toUserType(map.get("userType"));
        sdk_userId = map.get("userId");
        sdk_token = map.get("sign");
        sdk_timeStamp = map.get("timeStamp");
        // Replaces the device value captured at init with the one reported at login.
        sdk_dev = map.get("device");
        sdk_gameCode = map.get("gameCode");
        sdk_channelId = map.get("channelId");

        // The "afid" value is passed on to javaBridge.setAdid on every login, even when it is
        // null.
        String afid = map.get("afid");
        javaBridge.setAdid(afid);

        // remark中的rpid不为空时覆盖pid
        if (map.containsKey("remark")) {
            // The remark is read from the map before bindData stores it, so the rpid check sees
            // this login's remark.
            String tempRemark = map.get("remark");
            Log.i(Tag, "dvu tempRemark:" + tempRemark);

            if(tempRemark != null && !tempRemark.isEmpty()) {
                // Remark text that is not a JSON object, for example "abc", throws JSONException
                // here. That ends the method before bindData runs, and the exception reaches the
                // caller's catch block.
                JSONObject json = new JSONObject(tempRemark);
                Log.i(Tag, "dvu json:" + json);
                // A remark without "rpid" gives an empty rpid.
                String rPid = json.optString("rpid");
                Log.i(Tag, "dvu rPid:" + rPid);
                // Example: a remark of {"rpid":"9001"} sets sdk_pid to "9001". A remark of
                // {"rpid":""} or {"x":1} keeps the pid from init or from an earlier login.
                if (!rPid.isEmpty()) {
                    sdk_pid = rPid;
                }
            }
        }

        // This runs only if the remark parsing above threw nothing. If the remark is not JSON, the
        // bind flags and names keep their previous values, while the fields set above already
        // hold the new account.
        bindData(map);
    }

    /**
     * Shows the SDK's user-center view. Both view callbacks only log, so the game gets no signal
     * when it opens or closes.
     */
    public static void openUserCenter() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKPresentUserCenterView(getContext(), new ShowViewCallback() {
                    @Override
                    public void onViewShow() {
                        Log.i(Tag, "UserCenter onViewShow");
                    }

                    @Override
                    public void onViewDismiss() {
                        Log.i(Tag, "UserCenter onViewDismiss");
                    }
                });
            }
        });
    }

    /**
     * 调用SDK的账号绑定中心
     */
    public static void showPresentUserBindCenter() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the SDK's bind center. These callbacks only log; the actual bind results
                // arrive through the listener set in setAccountBindListener, which updates the
                // bind fields.
                riverSDKApi.sqSDKPresentUserBindCenter(getContext(), new ShowViewCallback() {
                    @Override
                    public void onViewShow() {
                        Log.i(Tag, "show user bindCenter successfully");
                    }

                    @Override
                    public void onViewDismiss() {
                        Log.i(Tag, "show user bindCenter failed");
                    }
                });
            }
        });
    }

    // 获取登录状态
    public static boolean hasSDKLogined() {
        // 判断已登陆
        return riverSDKApi.sqSDKhasLogin();
    }

    /**
     * Asks the SDK to log out and reports the result to the game on the GL thread.
     */
    public static void logout() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKLogout(getContext(), new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        // On success only the token is cleared. The user id, type, pid and bind
                        // fields keep the logged-out account's values until the next login
                        // overwrites them.
                        if (statusCode == 1) {
                            // 登出成功
                            sdk_token = "";
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeLogoutSuccess();
                                }
                            });
                        } else {
                            // 登出失败
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The failure path sends a fixed message, not the SDK's own
                                    // "msg".
                                    nativeLogoutFail("登出失败");
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    // 数据上报接口

    /**
     * 服务器信息上报
     * @param serverID
     *  - 服务器ID
     * @param roleID
     *  - 角色ID
     * @param roleName
     *  - 角色名
     * @param level
     *  - 角色等级
     * @param vipLevel
     *  - 玩家的VIP等级
     * @param diamonds
     *  - 玩家钻石剩余值
     */
    public static void rsdkReportServerCode(String serverID, String roleID, String roleName, String level, String vipLevel, String diamonds) {
        // The role report is built on the UI thread. The method parameters are effectively final,
        // so the Runnable can capture them.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 上报用户角色信息
                Bundle bundle = new Bundle();
                // These bundle keys are what sqSDKReportServerCode receives. Every value is passed
                // as a String, including the level, VIP level and diamonds.
                bundle.putString("serverCode", serverID);
                bundle.putString("roleId", roleID);
                bundle.putString("roleName", roleName);
                bundle.putString("roleLevel", level);
                bundle.putString("vipLevel", vipLevel);
                bundle.putString("diamonds", diamonds);
                riverSDKApi.sqSDKReportServerCode(getContext(), bundle);
            }
        });
    }

    /**
     * 埋点及自定义数据上报
     * @param eventName
     * - 事件标识
     * @param eventKey
     * - 事件关键标识
     * @param eventValue
     * - 关键标识对应的值
     */
    public static void rsdkTrackGameEvent(String eventName, String eventKey, String eventValue) {
        // Posted to the UI thread like every other SDK call. The init callback also uses it to
        // record client_init.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKTrackGameEvent(eventName, eventKey, eventValue);
            }
        });
    }

    /**
     * 创建角色信息上报
     * @param serverID
     *  - 服务器ID。
     * @param roleID
     *  - 角色ID
     * @param roleName
     *  - 角色名
     */
    public static void rsdkReportCreateCharacterCode(String serverID, String roleID, String roleName) {
        // Reports a new character with server, role id and name, passed as plain arguments rather
        // than in a Bundle.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi.sqSDKReportCreateCharacterCode(getContext(), serverID, roleID, roleName);
            }
        });
    }

    //对外数据接口
    //获取初始化状态
    public static int getSDKInitState() {
        // 1 until the init callback runs, 0 afterwards. No other value is ever assigned.
        return sdk_init_state;
    }

    /**
     * 获取sign
     */
    public static String getToken() {
        // Returns the login "sign" value: empty before any login, after a successful logout, or
        // null if the login map lacked "sign".
        return sdk_token;
    }

    /**
     * 获取pid
     */
    public static String getPID() {
        // Returns the init pid, or the non-empty "rpid" from the latest login remark.
        return sdk_pid;
    }

    /**
     * 获取gid
     */
    public static String getGID() {
        // Returns the gid from init, which stays empty until the init callback runs.
        return sdk_gid;
    }

    /**
     * 获取用户类型
     */
    public static String getUserType() {
        // Returns the enum's toString value, the NULL_TYPE form until the first login.
        return sdk_userType.toString();
    }

    /**
     * 获取用户id
     */
    public static String getUserID() {
        // The following getters return the raw login values as last stored. They may be empty
        // before login, or null when the SDK map lacked the key.
        return sdk_userId;
    }

    /**
     * 获取时间戳
     */
    public static String getTimeStamp() {
        return sdk_timeStamp;
    }

    /**
     * 获取游戏代码
     */
    public static String getGameCode() {
        return sdk_gameCode;
    }

    /**
     * 获取渠道ID
     */
    public static String getChannelID() {
        return sdk_channelId;
    }

    /**
     * 获取ptCode
     */
    public static String getPtCode() {
        return sdk_ptCode;
    }

    /**
     * 获取设备信息
     */
    public static String getDev() {
        // Returns the init device value until a login replaces it with the login map's value.
        return sdk_dev;
    }

    /**
     * 获取包名
     */
    public static String getPackName() {
        // Returns the package name captured at init.
        return sdk_packName;
    }

    /**
     * The bind getters return the flag strings exactly as bindData stored them: "0" initially,
     * then whatever the SDK sent, including null.
     */
    public static String isGpBind() {
        return is_gp_bind;
    }

    public static String isFbBind() {
        return is_fb_bind;
    }

    public static String isTwBind() {
        return is_tw_bind;
    }

    public static String isLineBind() {
        return is_line_bind;
    }

    public static String isNaverBind() {
        return is_naver_bind;
    }

    /**
     * The name getters also reflect the latest bindData call, made either from the bind listener
     * or at login.
     */
    public static String getGpName() {
        return gp_name;
    }

    public static String getTwName() {
        return tw_name;
    }

    public static String getFbName() {
        return fb_name;
    }

    public static String getLineName() {
        return line_name;
    }

    public static String getNaverName() {
        return naver_name;
    }

    /**
     * Returns the remark text from the latest bindData call, not the parsed JSON.
     */
    public static String getRemark() {
        return remark;
    }

    //请求游戏后台按钮配置
    public static void reqButtonList() {
        // Fetches the button configuration. The game is told when it arrives and reads it through
        // getGameButtonList.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 游戏后台按钮配置
                riverSDKApi.sqSDKGetButtonList(getContext(), new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        // A new map replaces the old one, so entries from an earlier response do
                        // not survive. statusCode is not checked: any response is copied and
                        // signalled.
                        buttonList = new HashMap<>();
                        Set<Map.Entry<String, String>> entries = map.entrySet();
                        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            String key = entry.getKey();
                            String value = entry.getValue();
                            buttonList.put(key, value);
                        }
                        // The copy is entry by entry, so buttonList never shares the map object
                        // the SDK passed in.
                        Log.i("reqButtonList List", buttonList.toString());
                        // Only a signal is sent. The data stays in buttonList until the game calls
                        // getGameButtonList.
                        getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeGameButtonListCB();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns the value stored under "list", or an empty string if there is no list or no such
     * key. Example: {"list":"[a,b]","v":"1"} gives "[a,b]".
     */
    public static String getGameButtonList() {
        String res = "";
        if (buttonList != null) {
            Log.i("getGameButtonList", buttonList.toString());
            Set<Map.Entry<String, String>> entries = buttonList.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if(entry.getKey().equals("list")) {
                    res = entry.getValue();
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Scans the cached details for an exact key match. Example: with {"pro001":"{...}"} cached,
     * "pro001" returns that value, and any unknown id or an unloaded cache returns "".
     */
    public static String getSkuInfoByID(String skuId) {
        String res = "";
        if (googleSkuList != null) {
            Set<Map.Entry<String, String>> entries = googleSkuList.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if(entry.getKey().equals(skuId)) {
                    res = entry.getValue();
                    break;
                }
            }
        }
        return res;
    }

    public static void reqSkuDetail(String productList) {
        // The split and the request both run on the UI thread.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // productList以#分隔，例如 "pro001#pro002"
                String [] productLists = productList.split("#");
                List<String> skuDetailList = new ArrayList<>();
                for (int i = 0;i<productLists.length;i++){
                    skuDetailList.add(productLists[i]);
                }
                // An empty id list skips the SDK call entirely.
                if(skuDetailList.size()>0) {
                    riverSDKApi.sqSDKRequestGoogleSkuDetail(getContext(), 1,skuDetailList, new SDKCallback() {
                        @Override
                        public void onResult(int statusCode, Map<String, String> map) {
                            if (1 == statusCode) {
                                // On success the SDK's map is stored by reference and looked up
                                // later by getSkuInfoByID. A failure leaves the previous details
                                // in place.
                                googleSkuList = map;
                                getContext().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        nativeSDKSkuDetailSuc();
                                    }
                                });
                            } else {
                                final String strMsg = map.get("msg");
                                getContext().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        nativeSDKSkuDetailFail(strMsg);
                                    }
                                });
                            }
                        }
                    });

                }
            }
        });
    }

    //唤起充值接口
    public static void billing(String itemType,String serverID, String roleID, String roleName, String level, String productID, String cpOrderID, String cpProductID, String tagCurrency, String tagMoney, String productDesc, String remark) {
        // Builds the purchase request on the UI thread from the game's arguments, all passed as
        // strings except purchaseType.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // Only the exact string "1" yields purchaseType 1. Anything else, including null,
                // yields 2.
                bundle.putInt("purchaseType", "1".equals(itemType) ? 1 : 2);
                bundle.putString("serverId", serverID);
                bundle.putString("roleId", roleID);
                bundle.putString("roleName", roleName);
                bundle.putString("roleLevel", level);
                bundle.putString("productId", productID);
                bundle.putString("cpOrderId", cpOrderID);
                bundle.putString("cpProductId", cpProductID);
                bundle.putString("tagCurrency", tagCurrency);
                bundle.putString("tagMoney", tagMoney);
                bundle.putString("productDesc", productDesc);
                bundle.putString("remark", remark);

                // Both outcomes call nativeSDKPayCallBack with a single string: the "productId" on
                // success or the "msg" on failure. The game must tell them apart by the value
                // alone.
                riverSDKApi.sqSDKInAppPurchase(getContext(), bundle, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        if (1 == statusCode) {
                            String str = map.get("productId");
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeSDKPayCallBack(str);
                                }
                            });
                        } else {
                            // 支付失败：map.get("msg")
                            final String str = map.get("msg");
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeSDKPayCallBack(str);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * @Description: 客服显示在线
     */
    public static void showChatView() {

        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the SDK's online support chat, with no callback to the game.
                riverSDKApi.sqSDKPresentOnlineChatView(getContext());
            }
        });
    }

    /**
     * @Description: 客服 FAQ
     */
    public static void showFAQView() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The FAQ view callbacks only log. The game is not notified.
                riverSDKApi.sqSDKPresentFAQView(getContext(), new ShowViewCallback() {
                    @Override
                    public void onViewShow() {
                        Log.i(Tag, "show the FAQ view suc");
                    }

                    @Override
                    public void onViewDismiss() {
                        Log.i(Tag, "show the FAQ view fail");
                    }
                });
            }
        });
    }

    /**
     * @Description: 本地客服 FAQ
     */
    public static void showLocalFAQView() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as showFAQView, but opens the SDK's local FAQ view.
                riverSDKApi.sqSDKPresentLocalFAQView(getContext(), new ShowViewCallback() {
                    @Override
                    public void onViewShow() {
                        Log.i(Tag, "show the Local FAQ view suc");
                    }

                    @Override
                    public void onViewDismiss() {
                        Log.i(Tag, "show the Local FAQ view fail");
                    }
                });
            }
        });
    }

    //获取FB好友列表
    public static void reqFacebookFriends() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success the whole result map is serialised with org.json and cached for
                // getFacebookFriends. The game only receives a success signal.
                riverSDKApi.sqSDKFBInGameFriendInfo(getContext(), new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        if (1 == statusCode) {
                            JSONObject userData = new JSONObject(map);
                            fb_friendInfo = userData.toString();
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeSDKFBFriendsSuc();
                                }
                            });
                        } else {
                            // A failure leaves fb_friendInfo unchanged and sends only the SDK's
                            // message.
                            final String strMsg = map.get("msg");
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeSDKFBFriendsFail(strMsg);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    //获取FB好友列表信息
    public static String getFacebookFriends() {
        // Returns an empty string until the first successful friends request, then the last
        // successful result.
        return fb_friendInfo;
    }

    //邀请FB好友
    public static void inviteFBFriends(String title, String content) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //好友邀请入口
                riverSDKApi.sqSDKInviteFBFriends(getContext(), title, content, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        // Read before the branch, but used only when the invite fails.
                        final String strMsg = map.get("msg");
                        if (1 == statusCode) {
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeInviteFbFriendSuc();
                                }
                            });
                        } else {
                            getContext().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeInviteFbFriendFail(strMsg);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * @Description: 注册SDK广告通道数据回调
     */
    public static void reqAdChannelData_start() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("rsdkBridge", "devuser reqAdChannelData_start start");
                // Registers a listener that can fire whenever the SDK has ad-channel data, not
                // only once.
                riverSDKApi.sqSDKSetAdChannelDataCallback(getContext(), new SDKCallback() {
                    /**
                     *  @param statusCode 该参数为1时，调用成功
                     *  @param map 广告通道数据
                     */
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        // Only status 1 updates and forwards the data. Other statuses are ignored
                        // silently, and adShareInfo keeps its previous value.
                        if (statusCode == 1) {
                            // 保存广告通道数据并回传给游戏
                            JSONObject userData = new JSONObject(map);
                            adShareInfo = userData.toString();
                            Log.d("rsdkBridge", "devuser reqAdChannelData_start adShareInfo:" + adShareInfo);
                            // Forwarding goes through reqAdChannelData, which the game can also
                            // call itself to resend the cached JSON. Before any data arrives, that
                            // is an empty string.
                            reqAdChannelData();
                        }
                    }
                });
            }
        });
    }

    /**
     * @Description: 将广告通道数据回传给游戏
     */
    public static void reqAdChannelData() {

        // Posts to the UI thread first and then to the GL thread, so the native call always
        // happens on the GL thread whichever thread started it.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("rsdkBridge", "devuser reqAdChannelData adShareInfo:" + adShareInfo);
                getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdShareCallback(adShareInfo);
                    }
                });

            }
        });
    }

    /**
     * @Description: 通常分享处理
     * @param strPath  iType为0时作为文本，否则作为图片Uri
     */
    public static void normalShare(String strSocialT,String strTitle, String strPath, int iType) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With iType 0, strPath is sent as text and no image. Any other iType sends it as
                // an image Uri with null text.
                String strText = null, strImage = null;
                if (iType == 0) {
                    strText = strPath;
                } else {
                    strImage = strPath;
                }
                // SocialType.valueOf needs the exact enum constant name. A name that does not
                // match throws IllegalArgumentException on the UI thread before the SDK is called.
                riverSDKApi.sqSDKShareToSocialAPP(getContext(), SocialType.valueOf(strSocialT), strTitle, strText, strImage != null ? Uri.parse(strImage) : null, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        // 分享成功与否都在此回调: map.get("msg")
                        final String strMsg = map.get("msg");
                        getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The status is checked inside the GL Runnable. Success calls
                                // nativeShareSuc; anything else passes the SDK's "msg" to
                                // nativeShareFail.
                                if (1 == statusCode) {
                                    nativeShareSuc();
                                } else {
                                    nativeShareFail(strMsg);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * @Description: 奖励分享处理
     * @param awardID 奖励ID
     * @param strImg image Uri 参数
     * @param serverID 服务器ID
     * @param roleID 角色ID
     */
    public static void awardShare(String strSocialT, String awardID, String strImg, String serverID, String roleID, String roleName) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the SDK's award-share overload, with the award id and role details in place
                // of the title and text. Results are reported to the game exactly as in
                // normalShare.
                riverSDKApi.sqSDKShareToSocialAPP(getContext(), SocialType.valueOf(strSocialT), awardID, Uri.parse(strImg), serverID, roleID, roleName, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        final String strMsg = map.get("msg");
                        getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (1 == statusCode) {
                                    nativeShareSuc();
                                } else {
                                    nativeShareFail(strMsg);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * @Description: 唤起帮助界面
     */
    public static void openGameHelper() {

        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the SDK's game helper view, with no callback to the game.
                riverSDKApi.sqSDKOpenGameHelper(getContext());
            }
        });
    }

    /**
     * @Description: 打开FB粉丝页
     * @param pageId fb page id
     * @param pageName fb page name
     */
    public static void openFBFansPage(String pageId, String pageName) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("openFBFansPage", "start");
                try {
                    //方式一：直接跳转到fb app
                    Log.i("openFBFansPage", "try 跳转到fb app 粉丝页");
                    // First tries the Facebook app by page id. If no app handles that URI,
                    // startActivity throws, and the catch block opens the Facebook website for
                    // pageName instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    //方式二：启动app失败，则打开浏览器
                    Log.i("openFBFansPage", "启动app失败，打开浏览器");
                    // The fallback uses pageName, not pageId, so the caller must supply both.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageName));
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * @Description: 打开Twitter粉丝页
     * @param pageName twitter screen name
     */
    private static void openTWFansPage(String pageName) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same fallback pattern as openFBFansPage, using the screen name for both the
                // Twitter app URI and the web page.
                try {
                    //方式一：直接跳转到twitter app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + pageName));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    //方式二：启动app失败，则打开浏览器
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.com/" + pageName));
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * These are implemented in the game's native layer. Every call made here posts them to the GL
     * thread first.
     */
    private static native void nativeSDKInitSuccess();
    private static native void nativeLoginSuccess();
    private static native void nativeLoginFail(String msg);
    private static native void	nativeLogoutSuccess();
    private static native void nativeLogoutFail(String msg);
    private static native void nativeSDKPayCallBack(String productID);
    private static native void nativeSDKFBFriendsSuc();
    private static native void nativeSDKFBFriendsFail(String msg);
    private static native void nativeInviteFbFriendSuc();
    private static native void nativeInviteFbFriendFail(String msg);
    private static native void	nativeShareSuc();
    private static native void	nativeShareFail(String msg);
    private static native void	nativeAdShareCallback( String msg);
    private static native void	nativePushGetTokenFail(int code,String msg);
    private static native void	nativePushGetTokenSuc(String fcmToken);
    private static native void	nativeStartWebViewOnShow();
    private static native void	nativeStartWebViewOnDismiss();
    private static native void	nativeGameButtonListCB();
    private static native void	nativeSDKSkuDetailSuc();
    private static native void nativeSDKSkuDetailFail(String msg);

    public static void setLocalLanguage(int languageType) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The language type is passed to the SDK unchanged.
                riverSDKApi.sqSDKSetLocalLanguage(getContext(),languageType);
            }
        });
    }

    public static void pushGetToken() {
        Log.d("rsdkBridge", "pushGetToken");
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // statusCode is not checked. The "fcmToken" value, null if the key is absent,
                // always goes to nativePushGetTokenSuc.
                riverSDKApi.sqSDKGetFirebaseToken(getContext(), new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> map) {
                        final String fcmToken = map.get("fcmToken");
                        Log.d("rsdkBridge", "pushGetToken fcmToken:" + fcmToken);
                        getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativePushGetTokenSuc(fcmToken);
                            }
                        });
                    }
                });
            }
        });
    }

    public static void startWebView(String strURL, String strExtra) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only strURL is passed to the SDK. The view's show and dismiss events are
                // forwarded to the game on the GL thread, where they are also logged.
                riverSDKApi.sqSDKOpenLink(getContext(), strURL, new ShowViewCallback() {
                    @Override
                    public void onViewShow() {
                        getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("rsdkBridge", "startWebView onViewShow");
                                nativeStartWebViewOnShow();
                            }
                        });

                    }

                    @Override
                    public void onViewDismiss() {
                        getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("rsdkBridge", "startWebView onViewDismiss");
                                nativeStartWebViewOnDismiss();
                            }
                        });
                    }
                });
            }
        });
    }

    public static void callNaver() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("rsdkBridge", "callNaver");
                // Opens the SDK's Naver main view, with no callback to the game.
                riverSDKApi.sqSDKPresentNaverSDKMainView(getContext());
            }
        });
    }

    @Override
    public void onStart() {
        // These lifecycle overrides hand each activity event to the SDK with the activity context.
        // They rely on initSDK having set riverSDKApi, which init does.
        riverSDKApi.onStart(getContext());
    }

    @Override
    public void onRestart() {
        riverSDKApi.onRestart(getContext());
    }

    @Override
    public void onResume() {
        riverSDKApi.onResume(getContext());
    }

    @Override
    public void onPause() {
        riverSDKApi.onPause(getContext());
    }

    @Override
    public void onStop() {
        riverSDKApi.onStop(getContext());
    }

    @Override
    public void onDestroy() {
        riverSDKApi.onDestroy(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed to the SDK with their request and result codes unchanged.
        riverSDKApi.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // New intents delivered to the activity are passed on to the SDK as well.
        riverSDKApi.onNewIntent(getContext(), intent);
    }
}
