/*
 * Looks up string resources through the application instance.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppConfig;

public class WordUtil {

    public static String getString(int res) {
        return CommonAppConfig.getInstance().getString(res);
    }
}
