/*
 * Generic listener: the token on success, or a code and message.
 */
package com.lanrato.riversdk.callback;

public interface TokenCallback<T> {
    void onSuccess(T token);

    void onFailed(int code, String msg);
}
