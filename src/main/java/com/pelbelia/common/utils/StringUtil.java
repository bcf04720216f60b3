/*
 * Makes unique file names from random UUIDs, 36 characters each.
 */
package com.pelbelia.common.utils;

import java.util.UUID;

public class StringUtil {

    public static String generateFileName() {
        return UUID.randomUUID().toString();
    }
}
