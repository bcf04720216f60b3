/*
 * Lazily created singleton holding one flag, set through setNoAccept.
 */
package com.pelbelia.im.utils;

public class ChatLiveImUtil {

    private static ChatLiveImUtil sInstance;
    private boolean mNoAccept;

    public static ChatLiveImUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ChatLiveImUtil();
        }
        return sInstance;
    }

    public void setNoAccept(boolean noAccept) {
        mNoAccept = noAccept;
    }
}
