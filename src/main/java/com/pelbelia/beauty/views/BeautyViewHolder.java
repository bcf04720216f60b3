/*
 * Builds a hidden panel with one SeekBar per setting of a data manager and attaches it to the
 * parent. Dragging a bar writes the value through the manager to the live pusher. Each bar's tag
 * holds its setting index, which is how the shared change callback finds the setting to update.
 * Saving is left to the manager.
 */
package com.pelbelia.beauty.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelbelia.beauty.interfaces.IBeautyViewHolder;
import com.pelbelia.beauty.utils.MhDataManager;
import com.pelbelia.main.R;

public class BeautyViewHolder implements IBeautyViewHolder, SeekBar.OnSeekBarChangeListener {

    private final ViewGroup mContentView;
    private final MhDataManager mDataManager;
    private VisibleListener mVisibleListener;

    public BeautyViewHolder(Context context, ViewGroup parentView) {
        this(context, parentView, MhDataManager.getInstance());
    }

    protected BeautyViewHolder(Context context, ViewGroup parentView, MhDataManager dataManager) {
        mDataManager = dataManager;
        mContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_beauty, parentView, false);
        for (int i = 0; i < dataManager.getCount(); i++) {
            SeekBar seekBar = new SeekBar(context);
            // Progress is set before the listener is attached, so building the panel does not push
            // values back through setValue.
            seekBar.setProgress(dataManager.getValue(i));
            seekBar.setTag(i);
            seekBar.setOnSeekBarChangeListener(this);
            mContentView.addView(seekBar);
        }
        mContentView.setVisibility(View.GONE);
        parentView.addView(mContentView);
    }

    @Override
    public void setVisibleListener(VisibleListener visibleListener) {
        mVisibleListener = visibleListener;
    }

    @Override
    public void show() {
        mContentView.setVisibility(View.VISIBLE);
        // setVisibleListener must be called before show or hide, because the listener is called
        // without a null check.
        mVisibleListener.onVisibleChanged(true);
    }

    @Override
    public void hide() {
        mContentView.setVisibility(View.GONE);
        mVisibleListener.onVisibleChanged(false);
    }

    @Override
    public boolean isShowed() {
        return mContentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress changes made in code are pushed as well.
        mDataManager.setValue((int) seekBar.getTag(), progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
