package com.tencent.rtmp;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent's push SDK, a camera and renderer: it keeps what it is told.
 */
public class TXLivePusher {

    private View mPreviewView;
    private final Map<String, Integer> mBeautyValues = new HashMap<>();

    public TXLivePusher(Context context) {
    }

    /**
     * Only keeps the view, unlike Tencent's pusher, which starts the camera and renders into it.
     */
    public void startCameraPreview(View previewView) {
        mPreviewView = previewView;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        mPreviewView = null;
    }

    public boolean isPreviewing() {
        return mPreviewView != null;
    }

    public void setBeautyValue(String name, int value) {
        mBeautyValues.put(name, value);
    }

    public Map<String, Integer> getBeautyValues() {
        return mBeautyValues;
    }
}
