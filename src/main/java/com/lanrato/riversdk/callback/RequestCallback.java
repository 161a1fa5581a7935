package com.lanrato.riversdk.callback;

/**
 * Answer of a server request, on the main thread.
 */
public abstract class RequestCallback<T> {
    public abstract void callbackSuccess(T result);

    public abstract void callbackError(String error);
}
