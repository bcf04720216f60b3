/*
 * Shows a live camera preview in which the user opens a beauty panel and saves its settings.
 * CommonAppConfig's isMhBeautyEnable flag picks both the panel implementation and the data manager
 * that saves its values. While the screen exists, ChatLiveImUtil is set to no-accept, and
 * onDestroy resets it. Back closes the open panel before it leaves.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.beauty.interfaces.IBeautyViewHolder;
import com.pelbelia.beauty.utils.MhDataManager;
import com.pelbelia.beauty.utils.SimpleDataManager;
import com.pelbelia.beauty.views.BeautyViewHolder;
import com.pelbelia.beauty.views.SimpleBeautyViewHolder;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.utils.ChatLiveImUtil;
import com.pelbelia.main.R;
import com.pelbelia.one.views.ChatLivePushTxViewHolder;

/**
 * 显示美颜预览界面
 */
public class BeautyPreviewActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Built in main() in a fixed order: marked big, added to its parent, subscribed to the
     * activity lifecycle, then camera preview started. It is released in onDestroy.
     */
    protected ChatLivePushTxViewHolder mPushViewHolder;
    private ViewGroup mRoot;
    private View mWrap;
    private IBeautyViewHolder mLiveBeautyViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beauty_preview;
    }

    @Override
    protected void main() {
        mRoot = findViewById(R.id.root);
        mPushViewHolder = new ChatLivePushTxViewHolder(mContext, findViewById(R.id.container));
        mPushViewHolder.setBig(true);
        mPushViewHolder.addToParent();
        mPushViewHolder.subscribeActivityLifeCycle();
        mPushViewHolder.startCameraPreview();
        mWrap = findViewById(R.id.wrap);
        findViewById(R.id.btn_beauty).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // Stays set for the whole life of the screen; onDestroy sets it back to false.
        ChatLiveImUtil.getInstance().setNoAccept(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_beauty) {
            beauty();
        } else if (i == R.id.btn_save) {
            // Saving happens only after the user confirms this dialog.
            new DialogUitl.Builder(mContext)
                    .setContent(WordUtil.getString(R.string.save_beauty_config))
                    .setConfirmString(WordUtil.getString(R.string.save))
                    .setCancelable(true)
                    .setClickCallback(new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            save();
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Uses the same flag as beauty(), so the manager that saves matches the panel that was shown.
     */
    private void save() {
        if (CommonAppConfig.getInstance().isMhBeautyEnable()) {
            MhDataManager.getInstance().saveBeautyValue();
        } else {
            SimpleDataManager.getInstance().saveBeautyValue();
        }
    }

    /**
     * 美颜
     */
    public void beauty() {
        // The panel is created once on the first click; later clicks only show it again.
        if (mLiveBeautyViewHolder == null) {
            if (CommonAppConfig.getInstance().isMhBeautyEnable()) {
                mLiveBeautyViewHolder = new BeautyViewHolder(mContext, mRoot);
            } else {
                mLiveBeautyViewHolder = new SimpleBeautyViewHolder(mContext, mRoot);
            }
            mLiveBeautyViewHolder.setVisibleListener(new IBeautyViewHolder.VisibleListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (mWrap != null) {
                        if (visible) {
                            // INVISIBLE hides the controls but keeps their layout space while the
                            // panel is up.
                            if (mWrap.getVisibility() == View.VISIBLE) {
                                mWrap.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (mWrap.getVisibility() != View.VISIBLE) {
                                mWrap.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
        mLiveBeautyViewHolder.show();
    }

    @Override
    public void onBackPressed() {
        // With the panel open, back only hides it; a second back leaves the screen.
        if (mLiveBeautyViewHolder != null && mLiveBeautyViewHolder.isShowed()) {
            mLiveBeautyViewHolder.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The no-accept flag is cleared before the preview is released, and the panel reference is
        // then dropped.
        ChatLiveImUtil.getInstance().setNoAccept(false);
        if (mPushViewHolder != null) {
            mPushViewHolder.release();
        }
        mLiveBeautyViewHolder = null;
        super.onDestroy();
    }
}
