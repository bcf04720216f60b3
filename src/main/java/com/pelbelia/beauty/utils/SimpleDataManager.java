package com.pelbelia.beauty.utils;

import com.pelbelia.main.R;

/**
 * The values of the push SDK's own beauty: fewer than MhDataManager's.
 */
public class SimpleDataManager extends MhDataManager {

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
