/*
 * Keeps one integer per named beauty setting. The values are loaded from shared preferences when
 * the object is built, pushed to the live pusher on every change, and written back only by
 * saveBeautyValue. The pusher sits in a static field, so setting it through any instance,
 * including a subclass singleton, makes it the target for all instances.
 */
package com.pelbelia.beauty.utils;

import android.content.SharedPreferences;

import com.pelbelia.common.CommonAppConfig;
import com.tencent.rtmp.TXLivePusher;

public class MhDataManager {

    private static MhDataManager sInstance;
    private static TXLivePusher sLivePusher;
    private final String[] mNames;
    private final int[] mValues;

    protected MhDataManager(String... names) {
        mNames = names;
        mValues = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each key is the runtime class name plus the setting name, so MhDataManager reads
            // "MhDataManagersmooth" and SimpleDataManager reads "SimpleDataManagersmooth". A
            // missing key starts at 0.
            mValues[i] = CommonAppConfig.getInstance().getSharedPreferences().getInt(getClass().getSimpleName() + names[i], 0);
        }
    }

    public static MhDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new MhDataManager("smooth", "white", "ruddy", "big_eye", "thin_face");
        }
        return sInstance;
    }

    public int getCount() {
        return mNames.length;
    }

    public int getValue(int index) {
        return mValues[index];
    }

    public void setValue(int index, int value) {
        mValues[index] = value;
        if (sLivePusher != null) {
            sLivePusher.setBeautyValue(mNames[index], value);
        }
    }

    public void setLivePusher(TXLivePusher livePusher) {
        sLivePusher = livePusher;
        // Replays every stored value into the new pusher, so it starts with the saved settings.
        for (int i = 0; i < mValues.length; i++) {
            setValue(i, mValues[i]);
        }
    }

    public void saveBeautyValue() {
        SharedPreferences.Editor editor = CommonAppConfig.getInstance().getSharedPreferences().edit();
        for (int i = 0; i < mValues.length; i++) {
            editor.putInt(getClass().getSimpleName() + mNames[i], mValues[i]);
        }
        editor.apply();
    }
}
