package com.pelbelia.beauty.utils;

import android.content.SharedPreferences;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.tencent.rtmp.TXLivePusher;

/**
 * Beauty values, each named by its string: set from the panel, shown on the preview and saved.
 */
public class MhDataManager {

    private static MhDataManager sInstance;
    private static TXLivePusher sLivePusher;
    private final int[] mNames;
    private final int[] mValues;

    protected MhDataManager(int... names) {
        mNames = names;
        mValues = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            mValues[i] = CommonAppConfig.getInstance().getSharedPreferences().getInt(getKey(i), 0);
        }
    }

    public static MhDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new MhDataManager(R.string.beauty_smooth, R.string.beauty_white, R.string.beauty_ruddy, R.string.beauty_big_eye, R.string.beauty_thin_face);
        }
        return sInstance;
    }

    private String getName(int index) {
        return CommonAppConfig.getInstance().getResources().getResourceEntryName(mNames[index]);
    }

    private String getKey(int index) {
        return getClass().getSimpleName() + "." + getName(index);
    }

    public int[] getNames() {
        return mNames;
    }

    public int getValue(int index) {
        return mValues[index];
    }

    public void setValue(int index, int value) {
        mValues[index] = value;
        if (sLivePusher != null) {
            sLivePusher.setBeautyValue(getName(index), value);
        }
    }

    // Shows these values on the pusher's preview, and every later change too.
    public void setLivePusher(TXLivePusher livePusher) {
        sLivePusher = livePusher;
        for (int i = 0; i < mValues.length; i++) {
            setValue(i, mValues[i]);
        }
    }

    public void saveBeautyValue() {
        SharedPreferences.Editor editor = CommonAppConfig.getInstance().getSharedPreferences().edit();
        for (int i = 0; i < mValues.length; i++) {
            editor.putInt(getKey(i), mValues[i]);
        }
        editor.apply();
    }
}
