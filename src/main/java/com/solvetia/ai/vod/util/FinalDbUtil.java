package com.solvetia.ai.vod.util;

import com.solvetia.ai.vod.MyApplication;

import net.tsz.afinal.FinalDb;

/**
 * Holds the one database the DAOs share, opened on the application context on first use.
 */
public class FinalDbUtil {
    private static FinalDbUtil instance;
    private final FinalDb db;

    private FinalDbUtil() {
        db = FinalDb.create(MyApplication.getInstance());
    }

    public static synchronized FinalDbUtil getInstance() {
        if (instance == null) {
            instance = new FinalDbUtil();
        }
        return instance;
    }

    public FinalDb getDb() {
        return db;
    }
}
