/*
 * Reads and writes DramaHistory rows through one FinalDb handle, taken from FinalDbUtil when the
 * lazily created singleton is built. Where-clauses are built by concatenation: int arguments go in
 * directly, and strings go through escape. Misses give an empty list or null.
 * saveOrUpdateDramaHistory matches rows by dramaid, so replaying a drama refreshes its single row
 * instead of adding another. Rows can also be removed in bulk by id list, dramaid list, type, or a
 * date text prefix.
 */
package com.solvetia.ai.vod.dao;

import android.text.TextUtils;

import com.solvetia.ai.vod.model.DramaHistory;
import com.solvetia.ai.vod.util.FinalDbUtil;
import com.solvetia.ai.vod.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HistoryDao {
    private Logger logger = Logger.getInstance();
    private static HistoryDao historyDao = null;
    private FinalDb db = null;

    public static synchronized HistoryDao getInstance() {
        if (historyDao == null)
            historyDao = new HistoryDao();
        return historyDao;
    }

    private HistoryDao() {
        db = FinalDbUtil.getInstance().getDb();
    }

    public FinalDb getDb() {
        return db;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escape(String value) {
        // Doubling single quotes keeps the value inside its SQL literal, so it's becomes 'it''s'.
        // Null passes through and is concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 获取所有数据,按日期倒序
     *
     * @return
     */
    public List<DramaHistory> getAllDramaHistory() {
        List<DramaHistory> list = db.findAll(DramaHistory.class);
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<DramaHistory>() {
                @Override
                public int compare(DramaHistory o1, DramaHistory o2) {
                    // The arguments are reversed so the newest date comes first. Each compared row
                    // needs a non-null date, because getDate() is dereferenced.
                    return o2.getDate().compareTo(o1.getDate());
                }
            });
            return list;
        }
        // Returns an empty list instead of null when the table is empty, so callers need no null
        // check.
        return new ArrayList<>();
    }

    public DramaHistory getDramaHistoryByDramaId(int dramaid) {
        List<DramaHistory> list = db
                .findAllByWhere(DramaHistory.class, " dramaid=" + dramaid);
        if (list != null && list.size() > 0) {
            // If several rows share a dramaid, only the first one returned is used.
            return list.get(0);
        }
        return null;
    }

    public List<DramaHistory> getDramaHistoryByType(int videoType) {
        List<DramaHistory> list = db
                .findAllByWhere(DramaHistory.class, " videotype=" + videoType);
        if (list != null && list.size() > 0) {
            return list;
        }
        return new ArrayList<>();
    }

    public DramaHistory getDramaHistoryByName(String dramaName) {
        List<DramaHistory> list = db
                .findAllByWhere(DramaHistory.class, " dramaname='" + escape(dramaName) + "'");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * upsert DramaHistory
     */
    public void saveOrUpdateDramaHistory(DramaHistory dramaHistory) {
        // A positive id updates that row directly. Otherwise the row for the same dramaid, if one
        // exists, is found and overwritten.
        if (dramaHistory.getId() > 0) {
            db.update(dramaHistory);
        } else {
            DramaHistory tmp = getDramaHistoryByDramaId(dramaHistory
                    .getDramaid());
            if (tmp == null) {
                db.save(dramaHistory);
            } else {
                // Taking over the stored id makes update replace the existing row, which keeps one
                // history row per dramaid.
                dramaHistory.setId(tmp.getId());
                db.update(dramaHistory);
            }
        }
    }

    /**
     * 删除所有DramaHistory
     */
    public void deleteAllDramaHistory() {
        db.deleteAll(DramaHistory.class);
    }

    /**
     * 根据dramaid删除DramaHistory
     */
    public void deleteDramaHistoryByDramaId(int dramaid) {
        db.deleteByWhere(DramaHistory.class, " dramaid=" + dramaid);
    }

    /**
     * 根据dramaname删除DramaHistory
     */
    public void deleteDramaHistoryByName(String dramaname) {
        db.deleteByWhere(DramaHistory.class, " dramaname='" + escape(dramaname) + "'");
    }

    /**
     * 根据id删除DramaHistory
     */
    public void deleteDramaHistoryById(int id) {
        db.deleteByWhere(DramaHistory.class, " id=" + id);
    }

    /**
     * 根据 id 批量删除DramaHistory
     */
    public void deleteDramaHistoryByIds(String ids) {
        if (TextUtils.isEmpty(ids)) return;
        // ids goes into the IN list unchanged, so it must be comma-separated numbers such as 2,6.
        // An empty string returns early and deletes nothing.
        db.deleteByWhere(DramaHistory.class, " id in(" + ids + ")");
    }

    /**
     * 根据 DramaIds 批量删除DramaHistory
     */
    public void deleteDramaHistoryByDramaIds(String dramaIds) {
        if (TextUtils.isEmpty(dramaIds)) return;
        // Splitting on commas runs one delete per dramaid: "4,8" deletes dramaid=4 and then
        // dramaid=8.
        String[] arr = dramaIds.split(",");
        for (int i = 0; i < arr.length; i++) {
            db.deleteByWhere(DramaHistory.class, " dramaid=" + arr[i]);
        }
    }

    /**
     * 根据date前缀删除大概时间段
     */
    public void deleteDramaHistoryByDate(String date) {
        // The trailing % makes this a LIKE prefix match on the stored date text, so a shorter
        // prefix covers a wider span. escape handles quotes only, so any % or _ in the argument
        // still acts as a wildcard.
        db.deleteByWhere(DramaHistory.class, " date like '" + escape(date) + "%'");
    }

    /**
     * 根据videoType删除DramaHistory
     */
    public void deleteDramaHistoryByType(int videoType) {
        db.deleteByWhere(DramaHistory.class, " videotype=" + videoType);
    }

}
