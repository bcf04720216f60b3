package com.pelbelia.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelia.main.R;

public class CommonAppConfig {

    public static String IMAGE_PATH;//图片文件夹, 启动时设置
    private static CommonAppConfig sInstance;

    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CommonAppConfig();
        }
        return sInstance;
    }

    public SharedPreferences getSharedPreferences() {
        return CommonAppContext.sInstance.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public boolean isMhBeautyEnable() {
        return getSharedPreferences().getBoolean("mh_beauty_enable", false);
    }

    public String getHost() {
        return getSharedPreferences().getString("host", CommonAppContext.sInstance.getString(R.string.host));
    }
}
