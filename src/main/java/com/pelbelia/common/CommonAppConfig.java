/*
 * Application subclass that exposes itself statically and holds app-wide settings read from the
 * private "config" preferences file.
 */
package com.pelbelia.common;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelbelia.main.R;

import java.io.File;

public class CommonAppConfig extends Application {

    public static String IMAGE_PATH;
    private static CommonAppConfig sInstance;

    public static CommonAppConfig getInstance() {
        // Returns null until onCreate has run.
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Folder for picked and captured media, inside the app's internal files directory.
        IMAGE_PATH = new File(getFilesDir(), "image").getPath();
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("config", MODE_PRIVATE);
    }

    public boolean isMhBeautyEnable() {
        return getSharedPreferences().getBoolean("mh_beauty_enable", false);
    }

    public String getHost() {
        // Server base URL; a stored "host" entry overrides the resource default.
        return getSharedPreferences().getString("host", getString(R.string.host));
    }
}
