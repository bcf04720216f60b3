/*
 * Wraps a TXLivePusher and its preview view. setBig must come before addToParent, which chooses
 * fill or wrap size from it. startCameraPreview attaches the beauty values. release stops the
 * preview, and the activity's destroy also triggers it once subscribed.
 */
package com.pelbelia.one.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.beauty.utils.MhDataManager;
import com.pelbelia.beauty.utils.SimpleDataManager;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.tencent.rtmp.TXLivePusher;

public class ChatLivePushTxViewHolder implements AbsActivity.LifeCycleListener {

    private final ViewGroup mParentView;
    private final View mPreviewView;
    private final TXLivePusher mLivePusher;
    private boolean mBig;

    public ChatLivePushTxViewHolder(Context context, ViewGroup parentView) {
        mParentView = parentView;
        mPreviewView = new View(context);
        mLivePusher = new TXLivePusher(context);
    }

    public void setBig(boolean big) {
        mBig = big;
    }

    public void addToParent() {
        int size = mBig ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mParentView.addView(mPreviewView, size, size);
    }

    /**
     * The parent's context must be an AbsActivity, or the cast fails.
     */
    public void subscribeActivityLifeCycle() {
        ((AbsActivity) mParentView.getContext()).addLifeCycleListener(this);
    }

    // Starts the preview with the beauty values in force.
    public void startCameraPreview() {
        // A preference chooses which manager feeds the pusher, and setLivePusher immediately
        // replays that manager's saved values.
        mLivePusher.startCameraPreview(mPreviewView);
        (CommonAppConfig.getInstance().isMhBeautyEnable() ? MhDataManager.getInstance() : SimpleDataManager.getInstance()).setLivePusher(mLivePusher);
    }

    @Override
    public void onDestroy() {
        release();
    }

    public void release() {
        mLivePusher.stopCameraPreview(true);
    }
}
