package com.pelbelia.beauty.utils;

import android.content.SharedPreferences;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.tencent.rtmp.TXLivePusher;

public abstract class BeautyDataManager {

    private static TXLivePusher sLivePusher;
    private final int[] mNames;
    private final int[] mValues;

    protected BeautyDataManager(int... names) {
        mNames = names;
        mValues = new int[names.length];
        SharedPreferences sp = CommonAppConfig.getInstance().getSharedPreferences();
        for (int i = 0; i < names.length; i++) {
            mValues[i] = sp.getInt(getKey(i), 0);
        }
    }

    private String getName(int index) {
        return CommonAppContext.sInstance.getResources().getResourceEntryName(mNames[index]);
    }

    private String getKey(int index) {
        return getClass().getSimpleName() + "." + getName(index);
    }

    public int getCount() {
        return mNames.length;
    }

    public int getNameId(int index) {
        return mNames[index];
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
