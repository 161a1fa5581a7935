package com.lanrato.riversdk.callback;

/**
 * The outcome of an SDK step: success with data, a refusal (failure) or an error on the way.
 */
public interface ResultCallback<T> {
    void onSuccess(int statusCode, T data);

    void onFailure(int statusCode, String errorMsg);

    void onError(int statusCode, String errorMsg);
}
