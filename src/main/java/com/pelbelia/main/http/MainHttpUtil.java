/*
 * Requests the current authentication status with no parameters and no body.
 */
package com.pelbelia.main.http;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

public class MainHttpUtil {

    public static void getAuthStatus(HttpCallback callback) {
        HttpClient.request("getAuthStatus", null, callback);
    }
}
