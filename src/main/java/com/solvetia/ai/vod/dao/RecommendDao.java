/*
 * A lazily created, synchronized singleton that keeps the shared FinalDb handle from FinalDbUtil
 * and exposes it through getDb; callers run their own queries on it.
 */
package com.solvetia.ai.vod.dao;

import com.solvetia.ai.vod.util.FinalDbUtil;
import com.solvetia.ai.vod.util.Logger;

import net.tsz.afinal.FinalDb;

public class RecommendDao {
    private Logger logger = Logger.getInstance();
    private static RecommendDao recommendDao = null;
    private FinalDb db = null;

    public static synchronized RecommendDao getInstance() {
        if (recommendDao == null)
            recommendDao = new RecommendDao();
        return recommendDao;
    }

    private RecommendDao() {
        db = FinalDbUtil.getInstance().getDb();
    }

    public FinalDb getDb() {
        return db;
    }
}
