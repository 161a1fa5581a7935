/*
 * Holds the request paths and URL fragments as interface fields, which are implicitly public,
 * static and final, so callers read them with no instance. Most paths are relative, with no
 * leading slash, so each can follow a base string that ends in a slash. logCenterUrl is the only
 * full address and already ends in a slash.
 */
package com.lanrato.riversdk.constants;

/**
 * API 接口路径常量类
 */
public interface ApiPaths {

    String emptyString = "";

    /**
     * Unlike the other paths, this value already carries a query string. Any further query
     * parameters added to it have to start with an ampersand rather than a question mark.
     */
    String checkParamsPath = "index.php?c=gameParams-checkParams&a=receiveParams";

    String kakaoContentPath = "ingame/get_kakao_content";
    String kakaoRewardPath = "ingame/get_kakao_reward";
    String twitterContentPath = "ingame/get_twitter_content";
    String twitterRewardPath = "ingame/get_twitter_reward";

    /* log center 域名 */
    String logCenterUrl = "https://logcenter.example/sdkLog/";

    /* 分片上传信息 */
    String createUploadPath = "createUpload";
    String uploadPartPath = "uploadPart";
    String resumeUploadPath = "resumeUpload";

    /* sdk 初始化参数获取 */
    String sdkInitPath = "sdkInit";

    String appScoreBasicPath = "appScore/basic";

    String appScoreCollectPath = "appScore/collectData";

    String enterServerPath = "sdkInit/enterServer";

    /* sdk dialog 弹窗相关信息获取 */
    String dialogInfoPath = "sdkDialog/getInfo";

    /* sdk dialog 弹窗展示后回调 */
    String dialogCallbackPath = "sdkDialog/showCallback";

    String reserveDomainPath = "sdkInit/reserveDomain";

    /* 序列码兑换 */
    String serialExchangePath = "serial_exchange/getAwardSdk";

    String httpsPrefix = "https://";

    String dot = ".";

    String slash = "/";

    String comDomain = "com";

    String cnDomain = "cn";

    String vnDomain = "vn";

    String wwwPrefix = "www";

    String timePath = "common/time";

    String shareContentPath = "ingame/get_share_content";
    String shareRewardPath = "ingame/get_share_reward";

    String socialBasicPath = "social/basic";

    String socialShareContentPath = "social/share_content";

    String friendListPath = "social/getfriendlist";

    String rewardListPath = "social/reward_list";

    String rewardRecordPath = "social/reward_record";

    String rewardPath = "social/reward";

    String initStatusPath = "social/initstatus";

    /* 送礼 */
    String sendGiftPath = "social/sendgift";

    /* 领取礼物 */
    String receiveGiftPath = "social/receivegift";

    /* 点赞 */
    String likePath = "social/like";

    /* 分享 */
    String sharePath = "social/share";

    /* 邀请 */
    String invitePath = "social/invite";



    String sdkName = "sdk";

}
