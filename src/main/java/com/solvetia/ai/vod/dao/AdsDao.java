/*
 * A lazily created, synchronized singleton that takes the shared database handle from FinalDbUtil
 * once, in its constructor, and hands it out through getDb; it defines no queries.
 */
package com.solvetia.ai.vod.dao;

import com.solvetia.ai.vod.util.FinalDbUtil;
import com.solvetia.ai.vod.util.Logger;

import net.tsz.afinal.FinalDb;

public class AdsDao {
    private Logger logger = Logger.getInstance();
    private static AdsDao adsDao = null;
    private FinalDb db = null;

    public static synchronized AdsDao getInstance() {
        if (adsDao == null)
            adsDao = new AdsDao();
        return adsDao;
    }

    private AdsDao() {
        db = FinalDbUtil.getInstance().getDb();
    }

    public FinalDb getDb() {
        return db;
    }

}
