package com.pelbelia.beauty.utils;

import com.pelbelia.main.R;

public class MhDataManager extends BeautyDataManager {

    private static MhDataManager sInstance;

    private MhDataManager() {
        super(R.string.beauty_smooth, R.string.beauty_white, R.string.beauty_ruddy, R.string.beauty_big_eye, R.string.beauty_thin_face);
    }

    public static MhDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new MhDataManager();
        }
        return sInstance;
    }
}
