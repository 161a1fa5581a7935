package com.lanrato.riversdk.callback;

/**
 * Result of a sign-in style request: success with data, failure (answered no) or error (no answer).
 */
public interface LoginCallback<T> {
    void onSuccess(int code, T data);

    void onFailure(int code, String msg);

    void onError(int code, String msg);
}
