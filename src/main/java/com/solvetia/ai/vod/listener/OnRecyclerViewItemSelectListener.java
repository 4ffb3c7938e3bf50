/*
 * Callback given the selected item's view and its position.
 */
package com.solvetia.ai.vod.listener;

import android.view.View;

public interface OnRecyclerViewItemSelectListener {
    /**
     * recyclerview选中事件
     */
    void onSelected(View view, int position);
}
