package com.pelbelia.beauty.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbelia.beauty.interfaces.IBeautyViewHolder;
import com.pelbelia.beauty.utils.MhDataManager;
import com.pelbelia.main.R;

public class BeautyViewHolder implements IBeautyViewHolder {

    private final ViewGroup mContentView;
    private VisibleListener mVisibleListener;

    public BeautyViewHolder(Context context, ViewGroup parentView) {
        this(context, parentView, MhDataManager.getInstance());
    }

    protected BeautyViewHolder(Context context, ViewGroup parentView, MhDataManager dataManager) {
        mContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_beauty, parentView, false);
        for (int i = 0; i < dataManager.getNames().length; i++) {
            TextView name = new TextView(context);
            name.setText(dataManager.getNames()[i]);
            name.setTextColor(Color.WHITE);
            mContentView.addView(name);
            SeekBar seekBar = new SeekBar(context);
            seekBar.setProgress(dataManager.getValue(i));
            int index = i;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    dataManager.setValue(index, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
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
}
