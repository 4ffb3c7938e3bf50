/*
 * Callback given the clicked item's view and its position.
 */
package com.solvetia.ai.vod.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    /**
     * recyclerview点击事件
     */
    void onItemClick(View view, int position);
}
