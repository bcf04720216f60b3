/*
 * Lazily created singleton that holds only the first three settings. It stores them under its own
 * class-name key prefix, apart from MhDataManager's.
 */
package com.pelbelia.beauty.utils;

public class SimpleDataManager extends MhDataManager {

    private static SimpleDataManager sInstance;

    private SimpleDataManager() {
        super("smooth", "white", "ruddy");
    }

    public static SimpleDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new SimpleDataManager();
        }
        return sInstance;
    }
}
