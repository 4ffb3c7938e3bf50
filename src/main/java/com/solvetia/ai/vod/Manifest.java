/*
 * Groups permission name strings as constants, so code can refer to INTERNET and
 * WRITE_EXTERNAL_STORAGE by field name.
 */
package com.solvetia.ai.vod;

public final class Manifest {
    public static final class permission {
        public static final String INTERNET="android.permission.INTERNET";
        public static final String WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
