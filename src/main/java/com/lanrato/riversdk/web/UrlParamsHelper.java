/*
 * Collects the game, product, pt code, device and language values and hands them to
 * UrlHelper.appendParams, which appends the non-empty ones to the URL's query.
 */
package com.lanrato.riversdk.web;

import android.content.Context;

import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The public parameters (game, product, pt code, device, language) a page URL carries.
 */
public class UrlParamsHelper {

    public static String putPublicParams2URL(String url) {
        SDKInformation info = SDKInformation.getInstance();
        Context context = RiverSDKApplicationProxy.getContext();
        // LinkedHashMap keeps insertion order, which is the order the params take in the URL.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("gameId", info.getGameId());
        params.put("productId", info.getProductId());
        params.put("ptCode", info.getPtCode());
        // Without an application context the device is null, and appendParams skips it.
        params.put("device", context == null ? null : info.getDeviceId(context));
        params.put("language", UserInformation.getInstance().getAppLanguage());
        return UrlHelper.appendParams(url, params);
    }
}
