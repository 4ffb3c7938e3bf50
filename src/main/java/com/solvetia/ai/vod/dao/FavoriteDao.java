/*
 * Reads and writes DramaFavorite rows through one FinalDb handle, taken from FinalDbUtil when the
 * lazily created singleton is built. Each query is a where-clause built by string concatenation:
 * int arguments go in directly, and string arguments pass through escape first. When nothing
 * matches, list lookups return an empty list and single lookups return null.
 * saveOrUpdateDramaFavorite keys rows by dramaid, so a favorite without an id updates the row for
 * the same drama instead of adding a second.
 */
package com.solvetia.ai.vod.dao;

import android.text.TextUtils;

import com.solvetia.ai.vod.model.DramaFavorite;
import com.solvetia.ai.vod.util.FinalDbUtil;
import com.solvetia.ai.vod.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class FavoriteDao {
    private Logger logger = Logger.getInstance();
    private static FavoriteDao favoriteDao = null;
    private FinalDb db = null;

    public static synchronized FavoriteDao getInstance() {
        if (favoriteDao == null)
            favoriteDao = new FavoriteDao();
        return favoriteDao;
    }

    private FavoriteDao() {
        db = FinalDbUtil.getInstance().getDb();
    }

    public FinalDb getDb() {
        return db;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escape(String value) {
        // Doubling each single quote keeps the value inside its quoted literal, so O'Neil becomes
        // dramaname='O''Neil'. Null passes through, and string concatenation then writes it as the
        // text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 获取所有数据,按日期倒序
     *
     * @return
     */
    public List<DramaFavorite> getAllDramaFavorite() {
        List<DramaFavorite> list = db.findAll(DramaFavorite.class);
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<DramaFavorite>() {
                @Override
                public int compare(DramaFavorite o1, DramaFavorite o2) {
                    // The arguments are reversed so the latest date sorts first. Each compared row
                    // needs a non-null date, because getDate() is dereferenced.
                    return o2.getDate().compareTo(o1.getDate());
                }
            });
            return list;
        }
        // Returns a new empty list instead of null, so callers can iterate without a null check.
        return new ArrayList<>();
    }


    public DramaFavorite getDramaFavoriteByDramaId(int dramaid) {
        List<DramaFavorite> list = db
                .findAllByWhere(DramaFavorite.class, " dramaid=" + dramaid);
        if (list != null && list.size() > 0) {
            // If several rows share a dramaid, only the first one returned is used.
            return list.get(0);
        }
        return null;
    }

    public List<DramaFavorite> getDramaFavoriteByType(int videoType) {
        List<DramaFavorite> list = db
                .findAllByWhere(DramaFavorite.class, " videotype=" + videoType);
        if (list != null && list.size() > 0) {
            return list;
        }
        return new ArrayList<>();
    }

    public DramaFavorite getDramaFavoriteByName(String dramaName) {
        List<DramaFavorite> list = db.findAllByWhere(DramaFavorite.class, " dramaname='" + escape(dramaName) + "'");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public void saveOrUpdateDramaFavorite(DramaFavorite dramaFavorite) {
        // A positive id means the row already exists, so it is updated in place. An id of zero or
        // less falls through to a lookup by dramaid.
        if (dramaFavorite.getId() > 0) {
            db.update(dramaFavorite);
        } else {
            DramaFavorite tmp = getDramaFavoriteByDramaId(dramaFavorite
                    .getDramaid());
            if (tmp == null) {
                db.save(dramaFavorite);
            } else {
                // Copying the stored id onto the incoming object makes update overwrite that row.
                // Saving two objects with dramaid 7 and no id leaves one row holding the second
                // object's fields.
                dramaFavorite.setId(tmp.getId());
                db.update(dramaFavorite);
            }
        }
    }

    /**
     * 删除所有DramaFavorite
     */
    public void deleteAllDramaFavorite() {
        db.deleteAll(DramaFavorite.class);
    }

    /**
     * 根据dramaid删除DramaFavorite
     */
    public void deleteDramaFavoriteByDramaId(int dramaid) {
        db.deleteByWhere(DramaFavorite.class, " dramaid=" + dramaid);
    }

    /**
     * 根据dramaname删除DramaFavorite
     */
    public void deleteDramaFavoriteByName(String dramaname) {
        db.deleteByWhere(DramaFavorite.class, " dramaname='" + escape(dramaname) + "'");
    }

    /**
     * 根据videoType删除DramaFavorite
     */
    public void deleteDramaFavoriteByType(int videoType) {
        db.deleteByWhere(DramaFavorite.class, " videotype=" + videoType);
    }

    /**
     * 根据 id 删除DramaFavorite
     */
    public void deleteDramaFavoriteById(int id) {
        db.deleteByWhere(DramaFavorite.class, " id=" + id);
    }

    /**
     * 根据 id 批量删除DramaFavorite
     */
    public void deleteDramaFavoriteByIds(String ids) {
        if (TextUtils.isEmpty(ids)) return;
        // ids is inserted into the IN list exactly as given, so it must already be comma-separated
        // numbers, for example 3,5,9.
        db.deleteByWhere(DramaFavorite.class, " id in(" + ids + ")");
    }

    /**
     * 根据 DramaIds 批量删除DramaFavorite
     */
    public void deleteDramaFavoriteByDramaIds(String dramaIds) {
        if (TextUtils.isEmpty(dramaIds)) return;
        // Each element gets its own delete: "4,8" runs dramaid=4 and then dramaid=8. The pieces
        // are not trimmed or checked.
        String[] arr = dramaIds.split(",");
        for (int i = 0; i < arr.length; i++) {
            db.deleteByWhere(DramaFavorite.class, " dramaid=" + arr[i]);
        }
    }
}
