/*
 * Requests a Play Integrity token for a given nonce and passes it to a TokenCallback. One
 * IntegrityManager is kept in static state and built from the application context, either by an
 * explicit init call or lazily on the first token request. The request runs asynchronously. On
 * failure the callback gets code 0 and the exception message, and on success it gets the token
 * string.
 */
package com.lanrato.riversdk.integrity;

import android.content.Context;

import com.lanrato.riversdk.callback.TokenCallback;
import com.lanrato.riversdk.common.log.LogHelper;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

public class PlayIntegrityManager {

    private static final String logTag = "PlayIntegrityManager";

    private static boolean initialized = false;
    private static IntegrityManager integrityManager = null;

    //初始化
    public static void init(Context context){
        LogHelper.i(logTag,"init");
        // Using the application context keeps the static manager from holding a shorter-lived
        // context such as an Activity. Calling init again replaces the stored manager.
        initialized = true;
        integrityManager = IntegrityManagerFactory.create(context.getApplicationContext());
    }

    public static void requestIntegrityToken(Context context , String nonce, final TokenCallback<String> callback){
        LogHelper.d(logTag,"requestIntegrityToken context=" + context +" nonce=" +nonce +" getTokenCallback="+callback);
        // Lazy initialisation uses the context passed here, so the first call needs a non-null
        // context unless init has already run.
        if(!initialized){
            init(context);
        }
        integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder()
                        .setNonce(nonce)
                        .build())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogHelper.w(logTag,"requestIntegrityToken onFailure msg:"+e.getMessage());
                        callback.onFailed(0, e.getMessage());
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<IntegrityTokenResponse>() {
                    @Override
                    public void onSuccess(IntegrityTokenResponse integrityTokenResponse) {
                        String token = integrityTokenResponse.token();
                        if(callback != null)
                            callback.onSuccess(token);
                    }
                });

    }

}
