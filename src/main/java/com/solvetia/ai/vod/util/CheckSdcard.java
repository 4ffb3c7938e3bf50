/*
 * Counts mounted storage volumes by calling StorageManager's getVolumePaths and getVolumeState
 * through reflection. It reports true only when more than one volume is mounted, so a single
 * mounted volume gives false.
 */
package com.solvetia.ai.vod.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

/**
 * 判断实际的sd卡数量
 */
public class CheckSdcard {
    /**
     * 判断外置卡存储是否可用
     *
     * @param context
     * @return
     */
    public static boolean isHasExtendStorage(Context context) {
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        int availableSize = 0;
        try {
            Method getPathMethod = mStorageManager.getClass()
                    .getMethod("getVolumePaths");
            String[] paths = (String[]) getPathMethod.invoke(mStorageManager);
            for (int i = 0; i < paths.length; i++) {
                //currentVolumeStateMethod代表当前方法
                Method currentVolumeStateMethod = mStorageManager.getClass().getMethod("getVolumeState", String.class);
                //执行getVolumeState方法来获取当前的sd卡
                String state = (String) currentVolumeStateMethod.invoke(mStorageManager, paths[i]);
                if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
                    availableSize++;
                }
            }
        } catch (Exception e) {
            // Any reflection failure stops the count at whatever it had reached, so if the paths
            // cannot be read the result is false.
            e.printStackTrace();
        }
        // For example, two mounted volumes give 2, which returns true.
        return availableSize > 1;
    }
}
