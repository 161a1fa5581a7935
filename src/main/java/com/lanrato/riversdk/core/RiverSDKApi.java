/*
 * Singleton front door for the game. sqSDKInit readies the config, the UI adapter and the video
 * compressor, then answers through stage 1 of GlobalTcaManager. The report methods post role data
 * and remember the reported role in UserInformation; most other calls go straight to
 * AccountService, PurchaseManager, ShareManager, UrlHelper or WebViewUtil. Server calls made here
 * go through the private post helper, which turns the JSON answer into a status and a string map.
 * The lifecycle methods keep RiverSDKApplicationProxy's current activity on the game's activity
 * and show or hide the UI adapter's dialog style along with it.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.riversdk.account.AccountService;
import com.lanrato.riversdk.callback.RequestCallback;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.purchase.PurchaseManager;
import com.lanrato.riversdk.core.share.ShareManager;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.endpoints.ApiUrls;
import com.lanrato.riversdk.envreport.GlobalEnvReportTask;
import com.lanrato.riversdk.global.penetrate.PenetrateHelper;
import com.lanrato.riversdk.global.penetrate.PenetrateThirdManager;
import com.lanrato.riversdk.global.resources.DefaultUIAdapter;
import com.lanrato.riversdk.net.RequestManager;
import com.lanrato.riversdk.privacy.PrivacyManager;
import com.lanrato.riversdk.pushtoken.PushTokenProvider;
import com.lanrato.riversdk.role.RoleData;
import com.lanrato.riversdk.tca.GlobalTcaManager;
import com.lanrato.riversdk.videocompress.LightVideoLoaderStrategy;
import com.lanrato.riversdk.videocompress.VideoStrategy;
import com.lanrato.riversdk.web.UrlHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's entry for the game: init, reports, tracking, and the account, store, social and page
 * calls (handed to AccountService, PurchaseManager, ShareManager and UrlHelper / WebViewUtil).
 */
public class RiverSDKApi {

    private static final String TAG = "RiverSDKApi";
    /**
     * Config key naming the UI adapter class; DEFAULT_UI_ADAPTER is used when the config lacks it.
     */
    public static final String UI_ADAPTER_KEY = "RiverSDK.UIAdapter";
    public static final String DEFAULT_UI_ADAPTER = "com.lanrato.riversdk.global.resource.CustomUIAdapter";
    /** Language tags by the game's language number. */
    public static final String[] LANGUAGES = {"en-US", "zh-TW", "ko-KR", "ja-JP", "th-TH", "vi-VN",
            "id-ID", "tr-TR", "de-DE", "fr-FR", "es-ES", "pt-BR", "ru-RU", "zh-CN"};

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final RiverSDKApi INSTANCE = new RiverSDKApi();

    /**
     * Created once by getUIAdapter and then kept; videoStrategy is set only by sqSDKInit.
     */
    private DefaultUIAdapter uiAdapter;
    private VideoStrategy videoStrategy;

    public static RiverSDKApi getInstance() {
        return INSTANCE;
    }

    /** The SDK's UI adapter: the class named by RiverSDK.UIAdapter in the config (CustomUIAdapter by default). */
    public synchronized DefaultUIAdapter getUIAdapter() {
        // Lazy and synchronized, so concurrent first calls create a single adapter.
        if (uiAdapter == null) {
            String name = SDKInformation.getInstance().getConfig().getStringData(UI_ADAPTER_KEY, DEFAULT_UI_ADAPTER);
            try {
                // The class needs an accessible no-argument constructor and must extend
                // DefaultUIAdapter; a missing class, a missing constructor or a wrong type throws
                // and falls back.
                uiAdapter = (DefaultUIAdapter) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                LogHelper.e(TAG, "cannot create UI adapter " + name + ": " + e);
                // The fallback is kept as well, so a failed lookup is logged once rather than on
                // every call.
                uiAdapter = new DefaultUIAdapter();
            }
        }
        return uiAdapter;
    }

    /** The SDK's video compressor, made ready at init. */
    public VideoStrategy getVideoStrategy() {
        // Null until sqSDKInit has run.
        return videoStrategy;
    }

    // ---- init ----

    /**
     * Reads the config, runs stage 1 of GlobalTcaManager (the init request) and, once the request
     * has an answer or has failed, keeps the answer's DMA type, starts the device report and
     * answers {gid, pid, ptCode, device, packageName}.
     */
    public void sqSDKInit(final Activity activity, final SDKCallback callback) {
        // The application context outlives the activity, so it is what the stage listener
        // captures.
        final Context app = activity.getApplicationContext();
        RiverSDKApplicationProxy.setCurrentActivity(activity);
        SDKInformation.getInstance().init(app);
        getUIAdapter();
        // Each init run replaces any earlier compressor with a new one, which is then initialised
        // and prepared with the app context.
        videoStrategy = new LightVideoLoaderStrategy();
        videoStrategy.init(app);
        videoStrategy.prepare(app);
        // The listener is added before stage 1 is dispatched, so it is in place however soon the
        // stage answers; data is checked for null before use.
        GlobalTcaManager.INSTANCE.addStageListener(1, data -> {
            // DMA_TYPE is passed on only when the answer has it; otherwise setDmaType is not
            // called.
            if (data != null && data.has("DMA_TYPE")) PrivacyManager.setDmaType(app, data.optString("DMA_TYPE"));
            // The device report starts only after stage 1 answers, whatever the outcome.
            new GlobalEnvReportTask().start(app);
            SDKInformation info = SDKInformation.getInstance();
            Map<String, String> map = new HashMap<>();
            map.put("gid", info.getGameId());
            map.put("pid", info.getProductId());
            map.put("ptCode", info.getPtCode());
            map.put("device", info.getDeviceId(app));
            map.put("packageName", app.getPackageName());
            LogHelper.i(TAG, "init answer " + map + " (init data " + (data != null) + ")");
            // The game always gets status 1 here, even without init data; the log line records
            // whether data came.
            if (callback != null) callback.onResult(1, map);
        });
        GlobalTcaManager.INSTANCE.dispatchStage(activity, 1, null, null);
    }

    // ---- reports ----

    public void sqSDKReportServerCode(Activity activity, Bundle bundle) {
        RoleData role = new RoleData();
        // serverCode is preferred; serverId is read only when serverCode is absent or null.
        role.setServerId(bundle.getString("serverCode", bundle.getString("serverId")));
        role.setRoleId(bundle.getString("roleId"));
        role.setRoleName(bundle.getString("roleName"));
        role.setRoleLevel(bundle.getString("roleLevel"));
        role.setVipLevel(bundle.getString("vipLevel"));
        role.setDiamonds(bundle.getString("diamonds"));
        role.setCastleLevel(bundle.getString("castleLevel"));
        // The role is kept before posting, so later requests built with roleParams, such as
        // sqSDKGetButtonList, send it.
        UserInformation.getInstance().setRoleData(role);
        post(activity, ApiUrls.INSTANCE.getAddServerUrl(), roleParams(role), null);
        // Stage 2 of GlobalTcaManager gets the role once the report request has been started.
        GlobalTcaManager.INSTANCE.dispatchStage(activity, 2, role, null);
    }

    public void sqSDKReportCreateCharacterCode(Activity activity, String serverId, String roleId, String roleName) {
        RoleData role = new RoleData();
        role.setServerId(serverId);
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        // Only the server, role id and role name are set on this RoleData, and it is not stored in
        // UserInformation; with no callback the answer is dropped.
        post(activity, ApiUrls.INSTANCE.getCreateCharacterUrl(), roleParams(role), null);
    }

    private static RequestEntity roleParams(RoleData role) {
        // userId is read from UserInformation at each call, not from the role.
        return new RequestEntity()
                .put("userId", UserInformation.getInstance().getUserId())
                .put("serverId", role.getServerId())
                .put("roleId", role.getRoleId())
                .put("roleName", role.getRoleName())
                .put("roleLevel", role.getRoleLevel())
                .put("vipLevel", role.getVipLevel())
                .put("diamonds", role.getDiamonds())
                .put("castleLevel", role.getCastleLevel());
    }

    /** Tracks the game's event and lets the server's triggers react to it. */
    public void sqSDKTrackGameEvent(String eventName, String eventKey, String eventValue) {
        Map<String, Object> data = new HashMap<>();
        // A null key is stored as "value"; e.g. ("level_up", null, "10") tracks {value: "10"},
        // while trackEvent still receives the null key.
        data.put(eventKey == null ? "value" : eventKey, eventValue);
        RiverDataMonitor.getInstance().trackEvent(eventName, eventKey, data);
        Context context = RiverSDKApplicationProxy.getCurrentActivity();
        // The current activity is preferred; the application context is used when none is set.
        GlobalTcaManager.INSTANCE.onEvent(context != null ? context : RiverSDKApplicationProxy.getContext(),
                eventName, eventValue);
    }

    /** The game's buttons from the server: the answer's data as a map ("list" holds the JSON list). */
    public void sqSDKGetButtonList(Activity activity, final SDKCallback callback) {
        RoleData role = UserInformation.getInstance().getRoleData();
        // Without a reported role only userId is sent.
        RequestEntity entity = role == null ? new RequestEntity().put("userId", UserInformation.getInstance().getUserId())
                : roleParams(role);
        post(activity, ApiUrls.INSTANCE.getGameButtonListUrl(), entity, callback);
    }

    /** Answers the callback with the install's channel data from the server. */
    public void sqSDKSetAdChannelDataCallback(Activity activity, SDKCallback callback) {
        post(activity, ApiUrls.INSTANCE.getInstallInfoUrl(), new RequestEntity(), callback);
    }

    /** A push token (from the push stand-in), reported to the collect-token URL, answered as fcmToken. */
    public void sqSDKGetFirebaseToken(Activity activity, final SDKCallback callback) {
        final String token = PushTokenProvider.getToken(activity);
        post(activity, ApiUrls.INSTANCE.getCollectTokenUrl(), new RequestEntity()
                .put("token", token)
                .put("userId", UserInformation.getInstance().getUserId()), (statusCode, map) -> {
            // The game gets status 1 with the token whatever the report's outcome, since the
            // lambda ignores the post's status and map.
            Map<String, String> answer = new HashMap<>();
            answer.put("fcmToken", token);
            if (callback != null) callback.onResult(1, answer);
        });
    }

    /** Sets the SDK's language (UserInformation.appLanguage) and the locale of the app's resources. */
    public void sqSDKSetLocalLanguage(Activity activity, int languageType) {
        // LANGUAGES has 14 tags, indices 0 to 13; any other number falls back to index 0. E.g. 2
        // gives "ko-KR", while 14 or -1 gives "en-US".
        String tag = languageType >= 0 && languageType < LANGUAGES.length ? LANGUAGES[languageType] : LANGUAGES[0];
        UserInformation.getInstance().setAppLanguage(tag);
        Locale locale = Locale.forLanguageTag(tag);
        // Also changes the JVM's default locale, which Locale-aware formatting elsewhere in the
        // process uses.
        Locale.setDefault(locale);
        // Both the application's and the activity's Resources are updated, as each holds its own
        // configuration.
        updateLocale(activity.getApplicationContext().getResources(), locale);
        updateLocale(activity.getResources(), locale);
        LogHelper.i(TAG, "language " + tag);
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(Resources res, Locale locale) {
        // Works on a copy of the current configuration, so only the locale changes when it is
        // applied.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** POSTs and answers the callback with (1, data as strings) or (0, {msg}). */
    private static void post(Context context, String url, RequestEntity entity, final SDKCallback callback) {
        // A null callback still sends the request; only the answer is dropped.
        RequestManager.getInstance().request(context, url, entity, RequestManager.METHOD_POST, new RequestCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                if (callback == null) return;
                Map<String, String> map = new HashMap<>();
                // Success needs result 1; each data value then becomes a string, JSON null stays
                // null, and missing data gives an empty map. E.g. {result:1, data:{count:3,
                // x:null}} answers (1, {count:"3", x:null}).
                if (result != null && result.optInt("result") == 1) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                            String k = it.next();
                            map.put(k, data.opt(k) == JSONObject.NULL ? null : String.valueOf(data.opt(k)));
                        }
                    }
                    callback.onResult(1, map);
                } else {
                    // A null answer or any other result answers status 0, with msg from the
                    // answer, or empty when there is no answer.
                    map.put("msg", result == null ? "" : result.optString("msg"));
                    callback.onResult(0, map);
                }
            }

            @Override
            public void callbackError(String error) {
                if (callback == null) return;
                Map<String, String> map = new HashMap<>();
                // A transport error also answers status 0, with the error text as msg.
                map.put("msg", error);
                callback.onResult(0, map);
            }
        });
    }

    // ---- account (AccountService) ----

    public void sqSDKPresentLoginView(Activity activity, SDKCallback callback) {
        // The account calls from here on only forward to the AccountService object.
        AccountService.INSTANCE.presentLoginView(activity, callback);
    }

    public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
        AccountService.INSTANCE.autoLogin(activity, callback);
    }

    public boolean sqSDKhasLogin() {
        return AccountService.INSTANCE.hasLogin();
    }

    public void sqSDKLogout(Activity activity, SDKCallback callback) {
        AccountService.INSTANCE.logout(activity, callback);
    }

    public void sqSDKSetSwitchAccountCallback(SDKCallback callback) {
        AccountService.INSTANCE.setSwitchAccountCallback(callback);
    }

    public void sqSDKSetAccountBindCallback(SDKCallback callback) {
        AccountService.INSTANCE.setAccountBindCallback(callback);
    }

    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
        AccountService.INSTANCE.presentUserCenter(activity, callback);
    }

    public void sqSDKPresentUserBindCenter(Activity activity, ShowViewCallback callback) {
        AccountService.INSTANCE.presentUserBindCenter(activity, callback);
    }

    // ---- store (PurchaseManager) ----

    public void sqSDKRequestGoogleSkuDetail(Activity activity, int type, List<String> ids, SDKCallback callback) {
        PurchaseManager.INSTANCE.requestSkuDetail(activity, type, ids, callback);
    }

    public void sqSDKInAppPurchase(Activity activity, Bundle bundle, SDKCallback callback) {
        PurchaseManager.INSTANCE.purchase(activity, bundle, callback);
    }

    // ---- social (ShareManager) ----

    public void sqSDKFBInGameFriendInfo(Activity activity, SDKCallback callback) {
        ShareManager.INSTANCE.friendInfo(activity, callback);
    }

    public void sqSDKInviteFBFriends(Activity activity, String title, String content, SDKCallback callback) {
        ShareManager.INSTANCE.invite(activity, title, content, callback);
    }

    public void sqSDKShareToSocialAPP(Activity activity, SocialType type, String title, String text, Uri imageUri,
                                      SDKCallback callback) {
        ShareManager.INSTANCE.share(activity, type, title, text, imageUri, callback);
    }

    public void sqSDKShareToSocialAPP(Activity activity, SocialType type, String awardId, Uri imageUri, String serverId,
                                      String roleId, String roleName, SDKCallback callback) {
        ShareManager.INSTANCE.awardShare(activity, type, awardId, imageUri, serverId, roleId, roleName, callback);
    }

    // ---- pages (UrlHelper / WebViewUtil) ----

    public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
        UrlHelper.openWebPage(activity, WebViewUtil.WebType.FAQ, null, null, callback);
    }

    public void sqSDKPresentLocalFAQView(Activity activity, ShowViewCallback callback) {
        UrlHelper.openWebPage(activity, WebViewUtil.WebType.LOCAL_FAQ, null, null, callback);
    }

    /**
     * The chat, helper and the next page open without a ShowViewCallback, unlike the FAQ pages
     * above.
     */
    public void sqSDKPresentOnlineChatView(Activity activity) {
        UrlHelper.openWebPage(activity, WebViewUtil.WebType.CHAT, null, null);
    }

    public void sqSDKOpenGameHelper(Activity activity) {
        UrlHelper.openWebPage(activity, WebViewUtil.WebType.HELPER, null, null);
    }

    public void sqSDKPresentNaverSDKMainView(Activity activity) {
        UrlHelper.openWebPage(activity, WebViewUtil.WebType.NAVER, null, null);
    }

    public void sqSDKOpenLink(Activity activity, String url, ShowViewCallback callback) {
        WebViewUtil.openLink(activity, url, callback);
    }

    // ---- lifecycle ----

    /** The game's activity is created: it becomes the current activity; third-party launch data is read. */
    public void onCreate(Activity activity) {
        // Each lifecycle step records this activity as current, so sqSDKTrackGameEvent's use of
        // getCurrentActivity follows the game's activity.
        RiverSDKApplicationProxy.setCurrentActivity(activity);
        PenetrateThirdManager.INSTANCE.initialize(activity);
    }

    public void onStart(Activity activity) {
        RiverSDKApplicationProxy.setCurrentActivity(activity);
    }

    public void onRestart(Activity activity) {
        RiverSDKApplicationProxy.setCurrentActivity(activity);
    }

    /** The float view comes back with the game. */
    public void onResume(Activity activity) {
        RiverSDKApplicationProxy.setCurrentActivity(activity);
        // The dialog style comes from the same cached UI adapter; onPause hides what this shows.
        getUIAdapter().getDialogStyle().show(activity);
    }

    /** The float view goes away with the game. */
    public void onPause(Activity activity) {
        // The current activity is left as it is on pause.
        getUIAdapter().getDialogStyle().hide(activity);
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        RiverSDKApplicationProxy.removeActivity(activity);
    }

    /** Results of activities the SDK's screens started (sign-in providers). */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // AccountService only logs these results.
        AccountService.INSTANCE.onActivityResult(activity, requestCode, resultCode, data);
    }

    /** A new launch intent may carry third-party launch data. */
    public void onNewIntent(Activity activity, Intent intent) {
        PenetrateHelper.INSTANCE.onNewIntent(activity, intent);
    }
}
