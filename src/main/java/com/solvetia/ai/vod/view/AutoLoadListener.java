/*
 * Scroll listener that turns two idle stops in a row at the bottom of an AbsListView into a load
 * request. When scrolling settles with the last item on screen, the first stop records the last
 * visible position and the bottom child's screen y, then shows a prompt. A later stop with the
 * same position and y shows a second toast and calls the callback. Any other outcome clears the
 * recorded state.
 */
package com.solvetia.ai.vod.view;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

public class AutoLoadListener implements AbsListView.OnScrollListener {
    /**
     * Position recorded at the first bottom stop; -1 means nothing is recorded.
     */
    private int lastPosition = -1;
    /**
     * Screen y recorded at that stop. A first stop whose y is 0 matches neither branch and is
     * reset without a prompt.
     */
    private int lastVisibleY = 0;
    private AutoLoadListener.AutoLoadCallBack mCallback;

    public AutoLoadListener(AutoLoadListener.AutoLoadCallBack callBack) {
        this.mCallback = callBack;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d("jdoe", "firstVisibleItem=" + firstVisibleItem + ", visibleItemCount=" + visibleItemCount + ", totalItemCount=" + totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Checks that the adapter's final item is visible; the last child is then taken as
                // that item's view.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)){
                    View itemView = view.getChildAt(view.getChildCount() - 1);
                    int[] p = new int[2];
                    itemView.getLocationOnScreen(p);
                    int x = p[0];
                    int y = p[1];
                    Log.d("jdoe", "x" + x + ", y" + y);
                    // First stop at the bottom only prompts; a second stop at the same spot loads the next page
                    if(view.getLastVisiblePosition() != lastPosition && lastVisibleY != y) {
                        Toast.makeText(view.getContext(), "已经拖动至底部，再次拖动即可翻页", 500).show();
                        this.lastPosition = view.getLastVisiblePosition();
                        lastVisibleY = y;
                        return;
                    } else if (view.getLastVisiblePosition() == lastPosition && lastVisibleY == y) {
                        Toast.makeText(view.getContext(), "已经拖动至底部......", 500).show();
                        mCallback.execute();

                    }
                }

                // Reached after the callback fires, after a stop away from the bottom, or when
                // only one of position and y matches, so the next bottom stop prompts again.
                lastPosition = -1;
                lastVisibleY = 0;

                break;
        }
    }


    public interface AutoLoadCallBack {
        void execute();
    }

}
