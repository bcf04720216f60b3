package com.pelbelia.common;

import android.app.Application;

import java.io.File;

public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CommonAppConfig.IMAGE_PATH = new File(getFilesDir(), "image").getAbsolutePath();
    }
}
