/*
 * Generic result callback: onSuccess carries the result, and onFail carries a message.
 */
package com.lorlenix.sdk.api.listener;

public interface CallBackListener<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
