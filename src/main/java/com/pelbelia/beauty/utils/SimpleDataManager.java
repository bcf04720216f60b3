package com.pelbelia.beauty.utils;

import com.pelbelia.main.R;

public class SimpleDataManager extends BeautyDataManager {

    private static SimpleDataManager sInstance;

    private SimpleDataManager() {
        super(R.string.beauty_smooth, R.string.beauty_white, R.string.beauty_ruddy);
    }

    public static SimpleDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new SimpleDataManager();
        }
        return sInstance;
    }
}
