package com.lanrato.riversdk.core.share;

import static com.lanrato.riversdk.constants.ApiPaths.*;

/** Networks the game shares into (by constant name): the app's package and the award share's server paths. */
public enum SocialType {
    FACEBOOK("com.facebook.katana", shareContentPath, shareRewardPath),
    TWITTER("com.twitter.android", twitterContentPath, twitterRewardPath),
    LINE("jp.naver.line.android", shareContentPath, shareRewardPath),
    KAKAO("com.kakao.talk", kakaoContentPath, kakaoRewardPath),
    VK("com.vkontakte.android", shareContentPath, shareRewardPath);

    public final String packageName, contentPath, rewardPath;

    SocialType(String packageName, String contentPath, String rewardPath) {
        this.packageName = packageName;
        this.contentPath = contentPath;
        this.rewardPath = rewardPath;
    }
}
