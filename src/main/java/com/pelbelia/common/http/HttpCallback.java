/*
 * Receives a parsed server reply and then onFinish, which runs even when the request failed.
 */
package com.pelbelia.common.http;

public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onFinish() {
    }
}
