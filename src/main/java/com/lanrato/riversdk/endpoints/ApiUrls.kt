/*
 * Turns relative endpoint and page paths into full URLs by handing each path, together with a
 * numeric domain kind, to the DomainResolver singleton's getURL. Nothing is cached. Every property
 * getter and get...Url function calls DomainResolver.getInstance().getURL again, so a returned URL
 * reflects whatever domain the resolver holds at that moment, and a domain change shows up on the
 * next read. The one piece of mutable state is emailCodePath, which emailCodeUrl reads on each
 * access. Paths stay private when only this object uses them and are public const when other code
 * needs the raw string.
 */
package com.lanrato.riversdk.endpoints

import com.lanrato.riversdk.domain.DomainResolver

/**
 * Builds request URLs from a path and a domain kind.
 * The first argument of getURL selects the domain the path is resolved against
 * (1 passport, 3 web pages, 5 store, 7 events api, 8 pixel, 11 collect, 12 metadata).
 */
object ApiUrls {

    /**
     * Domain-name strings meant for comparison with DomainResolver.getDomainName(). Inside this
     * object only VGM_DOMAIN is read, by isVgmChannel. The rest are public for callers elsewhere.
     */
    const val GAMES37_DOMAIN = "37games"

    const val GPASSPORT_DOMAIN = "gpassport"

    const val OLGAMEVN_DOMAIN = "olgamevn"

    const val VGM_DOMAIN = "vgm"

    const val SUPERFASTGAME_DOMAIN = "superfastgame"

    const val XXZGLOBAL_DOMAIN = "xxzglobal"

    const val SUPERGAMESKY_DOMAIN = "supergamesky"

    const val MORROCSTUDIO_DOMAIN = "morrocstudio"

    const val GSUPPORT_DOMAIN = "gsupport"

    const val GFBAPPS_DOMAIN = "gfbapps"

    const val GABRES_DOMAIN = "gabres"

    const val GSTORE_DOMAIN = "gstore"

    const val GEVENTSAPI_DOMAIN = "geventsapi"

    const val GCOLLECTDATA_DOMAIN = "gcollectdata"

    const val GCOLLECT_DOMAIN = "gcollect"

    const val METADATA_DOMAIN = "metadata"

    /**
     * These are public const so other code can use the raw path. Here the getWeb...Url functions
     * resolve them against kind 1, the same kind as the native login and bind paths.
     */
    const val WEB_FACEBOOK_LOGIN_PATH = "web_facebook/sdk_login"

    const val WEB_FACEBOOK_BIND_PATH = "web_facebook/sdk_bind"

    const val WEB_TWITTER_LOGIN_PATH = "web_twitter/sdk_login"

    const val WEB_TWITTER_BIND_PATH = "web_twitter/sdk_bind"

    /**
     * Private vals rather than const, so they can only be reached through the getters in this
     * object. Those getters also fix which domain kind each path is resolved against.
     */
    private val DIRECT_LOGIN_PATH = "direct_login"
    private val PHONE_LOGIN_CHECK_PATH = "sdk/phone_login/check"
    private val CREATE_CHARACTER_PATH = "create_character"
    private val ADD_SERVER_PATH = "add_server"
    /**
     * Public const, unlike the private paths around it, so the raw path can be used outside.
     * getDirLoginUrl resolves it against kind 1.
     */
    const val DIR_LOGIN_PATH = "login/dirLogin"
    /**
     * Submit and callback pairs, one pair per store. The functions near the end resolve every one
     * of them against kind 5, so moving one store to another domain means changing its getter, not
     * this string.
     */
    private val ONE_STORE_SUBMIT_PATH = "one_store/submit"
    private val ONE_STORE_CALLBACK_PATH = "one_store/callback_v5"
    private val AMAZON_SUBMIT_PATH = "amazon/submit"
    private val AMAZON_CALLBACK_PATH = "amazon/callback"
    private val DMM_CALLBACK_PATH = "dmm_recibo/callback"
    private val DMM_SUBMIT_PATH = "dmm_recibo/submit"
    private val SAMSUNG_CALLBACK_PATH = "samsung/callback"
    private val SAMSUNG_SUBMIT_PATH = "samsung/submit"
    private val HMS_SUBMIT_PATH = "hms/submit"
    private val HMS_CALLBACK_PATH = "hms/callback"
    /**
     * getIsMobileOpen2Url resolves this against kind 5, the same kind as the purchase paths, even
     * though it is not a submit or callback path.
     */
    private val IS_MOBILE_OPEN2_PATH = "isMobileOpen2"

    private val SDK_STARTUP_PATH = "sdk/startup"
    private val MIGRATE_CODE_PATH = "migrate_code"
    /**
     * Public const, and unlike the other paths it starts with a slash. getCompletionUrl passes it
     * to getURL unchanged with kind 1, so how the slash joins the domain is decided by getURL.
     */
    const val COMPLETION_URL_PATH = "/center/user_info/completion_url"
    private val GAME_VERIFY_PATH = "game_verify"
    private val CHECK_TCA_PATH = "sdkInit/checkTca"
    private val INSTALL_INFO_PATH = "install_info"
    private val STARTUP_CHECK_VERSION_PATH = "startup_login_cv"

    /**
     * Account paths. Every one from here down to DMM_EMULATOR_LOGIN_PATH is resolved against kind
     * 1, except DM_RS_PATH and DM_FP_PATH, which getDmRsUrl and getDmFpUrl send to kind 11.
     */
    private val REGISTER_PATH = "register/sdk_register"
    private val DM_RS_PATH = "dm/rs"
    private val DM_FP_PATH = "dm/fp"
    private val AUTO_LOGIN_V2_PATH = "auto_login_v2/sdk_login"
    private val SDK_LOGIN_PATH = "login/sdk_login"
    private val FACEBOOK_UNBIND_PATH = "facebook/sdk_unbind"
    private val FACEBOOK_BIND_PATH = "facebook/sdk_bind"
    private val FACEBOOK_LOGIN_V2_PATH = "facebook/sdk_login_v2"
    private val FACEBOOK_LOGIN_PATH = "facebook/sdk_login"
    private val GOOGLE_UNBIND_PATH = "google/sdk_unbind"
    private val GOOGLE_LOGIN_V2_PATH = "google/sdk_login_v2"
    private val GOOGLE_BIND_PATH = "google/sdk_bind"
    private val GOOGLE_LOGIN_PATH = "google/sdk_login"
    private val LINE_UNBIND_PATH = "line/sdk_unbind"
    private val LINE_BIND_PATH = "line/sdk_bind"
    private val LINE_LOGIN_PATH = "line/sdk_login"
    private val VK_BIND_PATH = "vk/sdk_bind"
    private val VK_UNBIND_PATH = "vk/sdk_unbind"
    private val VK_LOGIN_PATH = "vk/sdk_login"
    private val TWITTER_UNBIND_PATH = "twitter/sdk_unbind"
    private val TWITTER_BIND_PATH = "twitter/sdk_bind"
    private val TWITTER_LOGIN_PATH = "twitter/sdk_login"
    private val PLAY_GAMES_BIND_PATH = "pgs/sdk_bind"
    private val PLAY_GAMES_LOGIN_PATH = "pgs/sdk_login"
    private val HUAWEI_UNBIND_PATH = "hw_login/sdk_unbind"
    private val HUAWEI_BIND_PATH = "hw_login/sdk_bind"
    private val HUAWEI_LOGIN_PATH = "hw_login/sdk_login"
    private val EMAIL_LOGIN_PATH = "email_login/sdk_login"
    /**
     * The only var in the object. Reassigning it changes what emailCodeUrl returns on every later
     * read, because that getter reads the field each time. PHONE_CODE_PATH, its phone counterpart,
     * is fixed.
     */
    var emailCodePath = "email_login/send_ebl"
    private val PHONE_LOGIN_PATH = "phone_login/sdk_login"
    private val PHONE_CODE_PATH = "phone_login/send_ebl"
    private val NAVER_UNBIND_PATH = "naver/sdk_unbind"
    private val NAVER_BIND_PATH = "naver/sdk_bind"
    private val NAVER_LOGIN_PATH = "naver/sdk_login"
    private val DMM_EMULATOR_LOGIN_PATH = "dmm_emulator_login/emulator_login"

    /**
     * 网络链接
     */
    private val REGIST_PROFILE_PATH = "platform/passport.html#/registProfile"
    /**
     * Hash-fragment routes such as "#/select" stay inside the path string and reach getURL as one
     * piece. For example, storeSelectUrl passes 3 and "platform/store.html#/select".
     */
    private val STORE_SELECT_PATH = "platform/store.html#/select"
    private val STORE_PAY_PATH = "platform/store.html#/pay"
    private val FIND_PASSWORD_PATH = "platform/passport.html#/findPwd"
    private val HELP_FAQ_PATH = "platform/support.html#/mylist"
    private val DMA_PATH = "platform/dma.html"
    private val TERMS_PATH = "platform/terms.html#/"
    /**
     * Public const. Unlike the html page paths that use kind 3, privacyPolicyUrl and serviceUrl
     * resolve these two against kind 1.
     */
    const val PRIVACY_POLICY_PATH = "center/servicePrivicy/privicy"
    const val SERVICE_POLICY_PATH = "center/servicePrivicy/service"
    private val SERVICE_VN_PATH = "service/vn.html"
    private val PRIVACY_VN_PATH = "privicy/vn.html"
    private val OFFICIAL_PASSPORT_PATH = "platform/officialPassport.html#/"
    private val INSTALL_SERVICE_PATH = "platform/passport.html#/installService"
    private val PASSPORT_HOME_PATH = "platform/passport.html#/home"
    private val USER_CENTER_V2_PATH = "platform/passport.html#/userCenterV2"

    /**
     * EVENT
     */
    private val EXECUTE_PATH = "river_sdk/execute"
    /**
     * Event paths. Their getters resolve them against kind 7, as they do WEBVIEW_PULL_PATH and the
     * sdkInit endpoints.
     */
    private val COLLECT_TOKEN_PATH = "game_message/collect_token"
    private val GAME_BUTTON_LIST_PATH = "gameButton/buttonList"
    private val GAME_BUTTON_CLICK_PATH = "gameButton/clickCallback"
    private val OPEN_TIMES_PATH = "game_message/open_times"

    /**
     * The only path resolved against kind 8, and only through pixelGifUrl.
     */
    private val PIXEL_GIF_PATH = "ps.gif"

    /**
     * Async and sync variants are separate paths with separate getters, all resolved against kind
     * 5. Callers choose the variant; nothing here picks one.
     */
    private val GOOGLE_PLAY_SUBMIT_ASYNC_PATH = "google_play/submitAsync"
    private val GOOGLE_PLAY_SUBMIT_PATH = "google_play/submit"
    private val GOOGLE_PLAY_CALLBACK_ASYNC_PATH = "google_play/callbackAsync"
    private val GOOGLE_PLAY_CALLBACK_PATH = "google_play/callback"
    /**
     * Upload and report paths. These are resolved against kind 11, together with the dm paths and
     * HARDWARE_REPORT_PATH.
     */
    private val OFFLINE_UPLOAD_PATH = "offline/upload"
    private val TD_UPLOAD_PATH = "td/upload"
    private val WEBVIEW_PULL_PATH = "webview_op/pull"
    private val HARDWARE_REPORT_PATH = "hardware/report"

    /**
     * A getter property, so it is evaluated on every access. Two reads can return different URLs
     * if the resolver's domain changes between them.
     */
    val pixelGifUrl: String?
        get() = DomainResolver.getInstance().getURL(8, PIXEL_GIF_PATH)

    /**
     * Declared String?, while most getters here declare String for the same getURL call, so
     * callers of this one must handle null.
     */
    fun getExecuteUrl(): String? {
        return DomainResolver.getInstance().getURL(7, EXECUTE_PATH)
    }

    fun getIsMobileOpen2Url(): String {
        return DomainResolver.getInstance().getURL(5, IS_MOBILE_OPEN2_PATH)
    }

    fun getCollectTokenUrl():String{
        return DomainResolver.getInstance().getURL(7, COLLECT_TOKEN_PATH)
    }

    fun getCheckTcaUrl():String{
        return DomainResolver.getInstance().getURL(7, CHECK_TCA_PATH)
    }

    fun getMigrateCodeUrl():String{
        return DomainResolver.getInstance().getURL(1, MIGRATE_CODE_PATH)
    }

    fun getCheckVersionUrl():String{
        return DomainResolver.getInstance().getURL(1, STARTUP_CHECK_VERSION_PATH)
    }

    fun getCompletionUrl():String{
        return DomainResolver.getInstance().getURL(1, COMPLETION_URL_PATH)
    }

    fun getInstallInfoUrl():String{
        return DomainResolver.getInstance().getURL(1, INSTALL_INFO_PATH)
    }

    /**
     * These three sdkInit endpoints write their paths inline instead of using constants. All of
     * them share kind 7 with CHECK_TCA_PATH.
     */
    fun getHostUpgradeUrl():String{
        return DomainResolver.getInstance().getURL(7, "sdkInit/reserveDomain")
    }

    fun getEnterServerUrl():String{
        return DomainResolver.getInstance().getURL(7, "sdkInit/enterServer")
    }

    fun getSdkInitUrl():String{
        return DomainResolver.getInstance().getURL(7, "sdkInit")
    }

    /**
     * Kind 12 is used only here and in getPhoneLoginCheckUrl.
     */
    fun getSdkStartupUrl():String{
        return DomainResolver.getInstance().getURL(12, SDK_STARTUP_PATH)
    }

    fun getPhoneLoginCheckUrl():String{
        return DomainResolver.getInstance().getURL(12, PHONE_LOGIN_CHECK_PATH)
    }

    /**
     * A property rather than a function, but like the functions it recomputes the URL through the
     * resolver on each read.
     */
    val gameButtonListUrl: String
        get() = DomainResolver.getInstance().getURL(7, GAME_BUTTON_LIST_PATH)

    fun getWebviewPullUrl():String{
        return DomainResolver.getInstance().getURL(7, WEBVIEW_PULL_PATH)
    }

    val directLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, DIRECT_LOGIN_PATH)

    fun getDirLoginUrl():String{
        return DomainResolver.getInstance().getURL(1, DIR_LOGIN_PATH)
    }

    val createCharacterUrl: String
        get() = DomainResolver.getInstance().getURL(1, CREATE_CHARACTER_PATH)
    val addServerUrl: String
        get() = DomainResolver.getInstance().getURL(1, ADD_SERVER_PATH)

    val gameButtonClickUrl: String
        get() = DomainResolver.getInstance().getURL(7, GAME_BUTTON_CLICK_PATH)

    val openTimesUrl: String
        get() = DomainResolver.getInstance().getURL(7, OPEN_TIMES_PATH)

    /**
     * Declared nullable, like several page getters here, while others on the same kind 3 declare
     * String. The declared type, not the path, decides whether callers must null-check.
     */
    val storeSelectUrl: String?
        get() = DomainResolver.getInstance().getURL(3, STORE_SELECT_PATH)

    val storePayUrl: String?
        get() = DomainResolver.getInstance().getURL(3, STORE_PAY_PATH)

    val findPasswordUrl: String?
        get() = DomainResolver.getInstance().getURL(3, FIND_PASSWORD_PATH)

    val installServiceUrl:String?
        get(){
            return DomainResolver.getInstance().getURL(3, INSTALL_SERVICE_PATH)
        }

    /**
     * Kind 3 with a fragment route, declared String, so callers get no null check from the
     * compiler here.
     */
    val registProfileUrl: String
        get() = DomainResolver.getInstance().getURL(3, REGIST_PROFILE_PATH)

    val passportHomeUrl: String?
        get() = DomainResolver.getInstance().getURL(3, PASSPORT_HOME_PATH)

    val serviceVnUrl: String
        get() = DomainResolver.getInstance().getURL(3, SERVICE_VN_PATH)

    val privacyVnUrl: String
        get() = DomainResolver.getInstance().getURL(3, PRIVACY_VN_PATH)

    /**
     * Uses kind 1 although it serves a policy page; see PRIVACY_POLICY_PATH.
     */
    val serviceUrl: String?
        get() = DomainResolver.getInstance().getURL(1, SERVICE_POLICY_PATH)

    val dmaServiceUrl: String
        get() = DomainResolver.getInstance().getURL(3, DMA_PATH)

    val koreaPrivacyUrl: String
        get() = DomainResolver.getInstance().getURL(3, TERMS_PATH)

    val privacyPolicyUrl: String?
        get() = DomainResolver.getInstance().getURL(1, PRIVACY_POLICY_PATH)

    val faqUrl: String
        get() = DomainResolver.getInstance().getURL(3, HELP_FAQ_PATH)

    /**
     * True only when the resolver's current domain name equals VGM_DOMAIN exactly, case included.
     * Kotlin's == is null-safe, so a null name gives false. The check runs again on every read.
     */
    val isVgmChannel: Boolean
        get() = VGM_DOMAIN == DomainResolver.getInstance().getDomainName()

    val sdkLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, SDK_LOGIN_PATH)

    val registerUrl: String
        get() = DomainResolver.getInstance().getURL(1, REGISTER_PATH)

    fun getFacebookBindUrl():String{
        return DomainResolver.getInstance().getURL(1, FACEBOOK_BIND_PATH)
    }

    fun getAutoLoginV2Url():String{
        return DomainResolver.getInstance().getURL(1, AUTO_LOGIN_V2_PATH)
    }

    /**
     * Kind 11, unlike the kind-1 account endpoints around it.
     */
    fun getDmRsUrl():String{
        return DomainResolver.getInstance().getURL(11, DM_RS_PATH)
    }

    fun getDmFpUrl():String{
        return DomainResolver.getInstance().getURL(11, DM_FP_PATH)
    }

    fun getFacebookUnbindUrl():String{
        return  DomainResolver.getInstance().getURL(1, FACEBOOK_UNBIND_PATH)
    }

    fun getFacebookLoginV2Url():String{
        return DomainResolver.getInstance().getURL(1, FACEBOOK_LOGIN_V2_PATH);
    }

    fun getGoogleUnbindUrl():String{
        return DomainResolver.getInstance().getURL(1, GOOGLE_UNBIND_PATH)
    }

    fun getGoogleBindUrl():String{
        return DomainResolver.getInstance().getURL(1, GOOGLE_BIND_PATH)
    }

    fun getGoogleLoginV2Url():String {
        return DomainResolver.getInstance().getURL(1, GOOGLE_LOGIN_V2_PATH)
    }

    fun getLineUnbindUrl():String{
        return DomainResolver.getInstance().getURL(1, LINE_UNBIND_PATH)
    }

    fun getLineBindUrl():String{
        return DomainResolver.getInstance().getURL(1, LINE_BIND_PATH)
    }

    fun getVkBindUrl():String{
        return DomainResolver.getInstance().getURL(1, VK_BIND_PATH)
    }
    fun getVkUnbindUrl():String{
        return DomainResolver.getInstance().getURL(1, VK_UNBIND_PATH)
    }

    fun getTwitterUnbindUrl():String{
        return DomainResolver.getInstance().getURL(1, TWITTER_UNBIND_PATH)
    }

    fun getTwitterBindUrl():String{
        return DomainResolver.getInstance().getURL(1, TWITTER_BIND_PATH)
    }

    fun getPlayGamesBindUrl():String{
        return DomainResolver.getInstance().getURL(1, PLAY_GAMES_BIND_PATH)
    }

    fun getHuaweiUnbindUrl():String{
        return DomainResolver.getInstance().getURL(1, HUAWEI_UNBIND_PATH)
    }

    fun getHuaweiBindUrl():String{
        return DomainResolver.getInstance().getURL(1, HUAWEI_BIND_PATH)
    }

    fun getNaverUnbindUrl():String{
        return DomainResolver.getInstance().getURL(1, NAVER_UNBIND_PATH)
    }

    fun getNaverBindUrl():String{
        return DomainResolver.getInstance().getURL(1, NAVER_BIND_PATH)
    }

    /**
     * The web login and bind variants use kind 1 like the native provider paths, so both flows
     * follow the same domain.
     */
    fun getWebFacebookLoginUrl():String{
        return DomainResolver.getInstance().getURL(1, WEB_FACEBOOK_LOGIN_PATH)
    }

    fun getWebFacebookBindUrl():String{
        return DomainResolver.getInstance().getURL(1, WEB_FACEBOOK_BIND_PATH)
    }

    fun getWebTwitterLoginUrl():String{
        return DomainResolver.getInstance().getURL(1, WEB_TWITTER_LOGIN_PATH)
    }

    fun getWebTwitterBindUrl():String{
        return DomainResolver.getInstance().getURL(1, WEB_TWITTER_BIND_PATH)
    }

    /**
     * Login URLs built from the private provider paths, each against kind 1. For example,
     * googleLoginUrl passes 1 and "google/sdk_login".
     */
    val facebookLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, FACEBOOK_LOGIN_PATH)

    val googleLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, GOOGLE_LOGIN_PATH)

    val lineLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, LINE_LOGIN_PATH)

    val vkLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, VK_LOGIN_PATH)

    val twitterLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, TWITTER_LOGIN_PATH)

    val playGamesLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, PLAY_GAMES_LOGIN_PATH)

    val huaweiLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, HUAWEI_LOGIN_PATH)

    val emailLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, EMAIL_LOGIN_PATH)

    /**
     * Reads emailCodePath at call time, so this URL follows any reassignment of that field.
     */
    val emailCodeUrl: String
        get() = DomainResolver.getInstance().getURL(1, emailCodePath)

    val phoneLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, PHONE_LOGIN_PATH)

    val phoneCodeUrl: String
        get() = DomainResolver.getInstance().getURL(1, PHONE_CODE_PATH)

    val naverLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, NAVER_LOGIN_PATH)

    val dmmLoginUrl: String
        get() = DomainResolver.getInstance().getURL(1, DMM_EMULATOR_LOGIN_PATH)

    /**
     * Purchase submit and callback URLs, all against kind 5. Each store uses one submit and one
     * callback path.
     */
    fun getOneStoreSubmitUrl(): String {
        return DomainResolver.getInstance().getURL(5, ONE_STORE_SUBMIT_PATH)
    }

    fun getOneStoreCallbackUrl(): String {
        return DomainResolver.getInstance().getURL(5, ONE_STORE_CALLBACK_PATH)
    }

    fun getOfflineUploadUrl():String{
        return DomainResolver.getInstance().getURL(11, OFFLINE_UPLOAD_PATH)
    }

    fun getTdUploadUrl():String{
        return DomainResolver.getInstance().getURL(11, TD_UPLOAD_PATH)
    }

    fun getAmazonSubmitUrl(): String {
        return DomainResolver.getInstance().getURL(5, AMAZON_SUBMIT_PATH)
    }

    fun getAmazonCallbackUrl(): String {
        return DomainResolver.getInstance().getURL(5, AMAZON_CALLBACK_PATH)
    }

    fun getDmmCallbackUrl(): String {
        return DomainResolver.getInstance().getURL(5, DMM_CALLBACK_PATH)
    }

    fun getDmmSubmitUrl(): String {
        return DomainResolver.getInstance().getURL(5, DMM_SUBMIT_PATH)
    }

    fun getSamsungSubmitUrl(): String {
        return DomainResolver.getInstance().getURL(5, SAMSUNG_SUBMIT_PATH)
    }

    fun getSamsungCallbackUrl(): String {
        return DomainResolver.getInstance().getURL(5, SAMSUNG_CALLBACK_PATH)
    }

    fun getHuaweiSubmitUrl(): String {
        return DomainResolver.getInstance().getURL(5, HMS_SUBMIT_PATH)
    }

    /**
     * Resolves HMS_CALLBACK_PATH against kind 5, despite the "Deliver" in its name.
     */
    fun getHuaweiDeliverUrl(): String {
        return DomainResolver.getInstance().getURL(5, HMS_CALLBACK_PATH)
    }

    fun getGooglePlaySubmitUrl(): String {
        return DomainResolver.getInstance().getURL(5, GOOGLE_PLAY_SUBMIT_PATH)
    }

    fun getGooglePlaySubmitAsyncUrl(): String {
        return DomainResolver.getInstance().getURL(5, GOOGLE_PLAY_SUBMIT_ASYNC_PATH)
    }

    fun getGooglePlayCallbackUrl(): String {
        return DomainResolver.getInstance().getURL(5, GOOGLE_PLAY_CALLBACK_PATH)
    }

    fun getGooglePlayCallbackAsyncUrl(): String{
        return DomainResolver.getInstance().getURL(5, GOOGLE_PLAY_CALLBACK_ASYNC_PATH)
    }

    /**
     * Kind 11, the same domain as the offline and td uploads.
     */
    fun getHardwareReportUrl():String{
        return DomainResolver.getInstance().getURL(11, HARDWARE_REPORT_PATH)
    }

    /**
     * Kind 3 with a fragment route. Declared String, while getOfficialPassportUrl below is
     * declared String? for the same kind.
     */
    fun getUserCenterUrlV2():String{
        return DomainResolver.getInstance().getURL(3, USER_CENTER_V2_PATH)
    }

    fun getOfficialPassportUrl():String?{
        return DomainResolver.getInstance().getURL(3, OFFICIAL_PASSPORT_PATH)
    }
}
