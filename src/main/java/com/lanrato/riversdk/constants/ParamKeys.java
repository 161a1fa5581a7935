/*
 * Collects the string keys shared across the SDK as static final constants, so callers use one
 * name instead of repeating a literal. The values follow no single style: most are upper snake
 * case, others are camel or lower snake case, and some names differ in spelling or case from their
 * values. Some keys share a value or differ only in case, so changing one value can merge it with
 * another key or split it from one. Each value is a compile-time constant, so code compiled
 * against it keeps its own copy of the literal and must be recompiled to see a change.
 */
package com.lanrato.riversdk.constants;

/**
 * 关键key 常量类
 */
public class ParamKeys {
    /* 账号ID */
    public static final String idKey = "ID";
    /**
     * The three token keys share the _TOKEN suffix but are separate values. idKey above and
     * accountIdKey further down both hold "ID", so either name reaches the same entry.
     */
    public static final String loginToken = "LOGIN_TOKEN";
    public static final String gameToken = "GAME_TOKEN";
    public static final String webViewToken = "WEB_VIEW_TOKEN";

    /* 渠道sdk账号 */
    public static final String gpAccount = "GP_ACCOUNT";
    public static final String gpName = "GP_NAME";

    public static final String fbAccount = "FB_ACCOUNT";
    public static final String fbName = "FB_NAME";
    /**
     * Unlike the FB_ and TW_ account and name keys beside it, this key and twLoginType are camel
     * case. They do not follow the PREFIX_ACCOUNT pattern of their neighbours and must be referred
     * to by name.
     */
    public static final String fbLoginType = "fbLoginType";

    public static final String lineAccount = "LINE_ACCOUNT";
    public static final String lineName = "LINE_NAME";

    public static final String twAccount = "TW_ACCOUNT";
    public static final String twName = "TW_NAME";
    public static final String twLoginType = "twLoginType";

    public static final String naverAccount = "NAVER_ACCOUNT";
    public static final String naverName = "NAVER_NAME";

    public static final String vkAccount = "VK_ACCOUNT";
    public static final String vkName = "VK_NAME";

    public static final String huaweiAccount = "HUAWEI_ACCOUNT";
    public static final String huaweiName = "HUAWEI_NAME";

    /* 账号是否绑定 */
    public static final String isBindGp = "IS_BIND_GP";
    public static final String isBindEmail = "IS_BIND_EMAIL";
    public static final String isBindPhone = "IS_BIND_PHONE";
    public static final String isBindFb = "IS_BIND_FB";
    public static final String isBindLine = "IS_BIND_LINE";
    public static final String isBindTw = "IS_BIND_TW";
    public static final String isBindNaver = "IS_BIND_NAVER";
    public static final String isBindThird = "IS_BIND_THIRD";
    public static final String isBindPgs = "IS_BIND_PGS";
    public static final String isBindVk = "IS_BIND_VK";
    /**
     * The value uses the short HW suffix, not HUAWEI as in huaweiAccount and huaweiName. A key
     * formed as IS_BIND_ plus the account prefix would not match it.
     */
    public static final String isBindHuawei = "IS_BIND_HW";

    /**
     * These four keys are lower snake case, unlike the upper-case keys around them, and each
     * differs from the next only in its last letter.
     */
    public static final String tokenD = "token_d";
    public static final String tokenU = "token_u";
    public static final String tokenZ = "token_z";
    public static final String tokenV = "token_v";


    public static final String sdkLog = "SDK_LOG";
    public static final String sdkState = "sdk_state";
    public static final String uid = "UID";
    /**
     * Holds the same "ID" string as idKey, so both names resolve to one key. Changing either value
     * on its own would split them.
     */
    public static final String accountIdKey = "ID";
    public static final String originUserType = "ORIGIN_USER_TYPE";
    public static final String androidState = "ANDROID_STATE";
    public static final String zaState = "ZA_STATE";
    public static final String androidTermsState = "ANDROID_TERMS_STATE";

    public static final String isUpgrade = "IS_UPGRADE";
    public static final String upgradeName = "UPGRADE_NAME";
    public static final String downloadUrl = "DOWNLOAD_URL";
    public static final String version = "VERSION";

    public static final String accountBan = "ACCOUNT_BAN";
    public static final String banReason = "BAN_REASON";
    public static final String banStartDate = "BAN_START_DATE";

    public static final String firstPlay = "FIRST_PLAY";
    /**
     * The value has no underscore, unlike FIRST_PLAY above, so writing it as IS_LOGOUT would give
     * a different key. ISLAST further down has the same form.
     */
    public static final String isLogout = "ISLOGOUT";

    //帐号所在地区
    public static final String area = "AREA";

    public static final String floatLayer = "floatLayer";

    /**
     * The constant names spell Sdk in camel case, while the values here and in
     * showSdkLoginCloseBtn and openSdkUpdate spell SDK in capitals. The values, not the names,
     * must match exactly.
     */
    public static final String showSdkLogo = "showSDKLogo";
    public static final String sdkIcon = "sdk_icon";
    public static final String userCenterTag = "userCenterTag";
    /**
     * functionLists is lower snake case, while the FUNCTION_ keys after it are upper snake case.
     */
    public static final String functionLists = "function_lists";
    public static final String functionName = "FUNCTION_NAME";
    public static final String functionIcon = "FUNCTION_ICON";
    public static final String functionOpen = "FUNCTION_OPEN";
    public static final String functionType = "FUNCTION_TYPE";
    public static final String functionConfigId = "FUNCTION_CONFIG_ID";
    public static final String forwardLink = "FORWARD_LINK";

    public static final String popupBtnText = "POPUP_BTN_TEXT";
    public static final String popupBtnUrl = "POPUP_BTN_URL";
    public static final String showSdkLoginCloseBtn = "showSDKLoginCloseBtn";

    public static final String activityId = "ACTIVITY_ID";
    public static final String gameId = "GAME_ID";

    public static final String hasRedPoint = "HAS_RED_POINT";
    public static final String showRedPoint = "SHOW_RED_POINT";
    public static final String showRedTime = "SHOW_RED_TIME";

    public static final String sid = "SID";

    /* 参数加密开关字段 */
    public static final String sdkUseParamsEncrypt = "sdkUseParamsEncrypt";
    /**
     * sign and signKey are distinct strings, as are timestamp and timestampKey below. The second
     * key of each pair adds a leading underscore, and TIMESTAMP is also upper case, so the two
     * keys of a pair never collide.
     */
    public static final String sign = "sign";
    public static final String signKey = "_sign";
    public static final String timestamp = "TIMESTAMP";
    public static final String timestampKey = "_timestamp";
    public static final String token = "token";
    public static final String serverToken = "serverToken";
    public static final String domain = "domain";

    /* 用户信息 */
    public static final String email = "EMAIL";
    public static final String pid = "PID";
    public static final String bindingUser = "BINDING_USER";

    public static final String remark = "REMARK";
    public static final String registerTime = "REGISTER_TIME";
    public static final String userType = "USER_TYPE";
    public static final String isShow = "isShow";

    public static final String userMode = "userMode";
    public static final String purchaseMode = "purchaseMode";

    /**
     * result holds "RESULT" while result_key holds "result". The two differ only in case, so an
     * exact-match lookup treats them as separate keys.
     */
    public static final String result = "RESULT";

    public static final String loginAccount = "LOGIN_ACCOUNT";

    public static final String isLast="ISLAST";

    public static final String uploadId = "uploadId";

    public static final String uploadRelateId = "uploadRelateId";

    public static final String part = "part";

    public static final String parts = "parts";

    public static final String data = "data";

    public static final String isBinding = "IS_BINDING";

    public static final String showNotificationDialog = "showNotificationDialog";

    public static final String customDialog = "CUSTOM_DIALOG";

    public static final String displayName = "DISPLAY_NAME";
    public static final String needComplete = "NEED_COMPLETE";
    public static final String needPopup = "NEED_POPUP";

    public static final String loginUniqueId = "LOGIN_UNIQUEID";

    /**
     * These order keys are camel case. sdkOrderId, cpOrderId, coOrderId and orderId are four
     * different strings.
     */
    public static final String productId = "productId";
    public static final String sdkOrderId = "sdkOrderId";
    public static final String cpOrderId = "cpOrderId";
    public static final String money = "money";
    public static final String requestId = "requestId";
    public static final String coOrderId = "coOrderId";
    public static final String orderId="orderId";

    /**
     * code, msg and result_key are lower case. errorCode holds "ERROR_CODE" and errorCodeV2 holds
     * a separate "ERROR_CODE_V2", while error_code here differs from errorCode only in case.
     */
    public static final String code = "code";
    public static final String result_key = "result";
    public static final String error_code = "error_code";
    public static final String msg = "msg";

    public static final String sdkSecurityLevel = "sdkSecurityLevel";
    public static final String riverSdk = "riverSdk";
    public static final String popupScore = "popupScore";
    public static final String appScore = "appScore";
    public static final String sdkPopup = "sdkPopup";
    public static final String deviceLegality = "deviceLegality";
    public static final String packageIntegrity = "packageIntegrity";
    public static final String appOwner = "appOwner";

    public static final String logId = "logId";

    public static final String errorCode = "ERROR_CODE";
    public static final String errorCodeV2 = "ERROR_CODE_V2";

    public static final String sdkFpConfig="sdkFpConfig";

    public static final String device="device";

    public static final String isAllowed="isAllowed";

    public static final String config="config";

    public static final String openProductCache= "openProductCache";
    public static final String openSdkUpdate= "openSDKUpdate";
    public static final String isContinue= "isContinue";
    public static final String extReserved="extReserved";
    public static final String merchantName = "merchantName";
    public static final String openLoginCache= "openLoginCache";
    public static final String productFileCacheExpiredTime= "productFileCacheExpiredTime";
    public static final String productMemoCacheExpiredTime= "productMemoCacheExpiredTime";

    public static final String brandSld = "brandSLD";
    public static final String brandTld = "brandTLD";

    public static final String collectPpAction = "collectPPAction";

    public static final String gameButton = "gameButton";

    public static final String showToast="SHOW_TOAST";

    /**
     * ruleStyleKey holds "RULE_STYLE" and ruleStyle holds "ruleStyle", which are two separate
     * keys.
     */
    public static final String ruleStyleKey = "RULE_STYLE";
    public static final String ruleStyle = "ruleStyle";

    public static final String showBillingErrorDialog = "showBillingErrorDialog";

    public static final String appLanguage = "appLanguage";
    public static final String playPointsProductIds = "playPointsProductIds";
    public static final String giftCardProductIds = "giftCardProductIds";
    public static final String openWebPreload = "openWebPreload";
    public static final String showWelcomeDialog = "showWelcomeDialog";
    public static final String showKoreanPreLoginView = "showKoreanPreLoginView";
    public static final String allowCloseLoginView = "allowCloseLoginView";
    public static final String koreanAgeLevel = "koreanAgeLevel";
    public static final String preRegisterProductId = "preRegisterProductId";

    /* 角色等级卡控 */
    public static final String roleLevelLimit = "ROLE_LEVEL_LIMIT";
    /**
     * The constant is named riverSdkVersion but its value is lower-case "version". It differs from
     * version above, which holds "VERSION", only in case.
     */
    public static final String riverSdkVersion = "version";
    public static final String innerDomain = "innerDomain";
    public static final String url = "url";

    public static final String iaaConfig = "iaaConfig";
    public static final String twConsumerKey = "twConsumerKey";
    public static final String twConsumerSecret = "twConsumerSecret";

    public static final String allowNetReportUrlPathList = "allowNetReportUrlPathList";
    public static final String blockNetReportUrlPathList = "blockNetReportUrlPathList";

    public static final String update = "UPDATE";

    public static final String tca = "tca";
    public static final String taList = "taList";

    public static final String phoneAreaCodeList = "phoneAreaCodeList";

    public static final String thirdLoginList = "thirdLoginList";
}
