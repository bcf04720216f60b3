/*
 * Shows short toasts with the application as context, from either a string or a string resource
 * id.
 */
package com.pelbelia.common.utils;

import android.widget.Toast;

import com.pelbelia.common.CommonAppConfig;

public class ToastUtil {

    public static void show(int res) {
        show(WordUtil.getString(res));
    }

    public static void show(String s) {
        Toast.makeText(CommonAppConfig.getInstance(), s, Toast.LENGTH_SHORT).show();
    }
}
