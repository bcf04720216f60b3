/*
 * Reports a recorded video file, or failure when none was produced.
 */
package com.pelbelia.common.interfaces;

import java.io.File;

public interface VideoResultCallback {
    void onSuccess(File file);

    void onFailure();
}
