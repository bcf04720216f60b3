/*
 * Sends the author authentication fields as query parameters to setAuthorAuth; null fields are
 * sent as empty strings.
 */
package com.pelbelia.one.http;

import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.http.HttpCallback;

public class OneHttpUtil {

    public static void setAuthorAuth(String thumb, String backwall, String video, String videoThumb, HttpCallback callback) {
        HttpClient.request("setAuthorAuth", null, callback, "thumb", thumb, "backwall", backwall, "video", video, "video_thumb", videoThumb);
    }
}
