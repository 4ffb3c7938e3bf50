/*
 * Vertical RecyclerView for D-pad navigation that moves focus up and down itself, scrolling by
 * about one row when the next item is not laid out yet, and draws the focused child above its
 * siblings. dispatchKeyEvent lets the children handle a key first; on a down/up key-down it then
 * focuses the neighbour FocusFinder returns, or scrolls and repeats the search after 20ms. Both
 * constructors enable custom child drawing order, so getChildDrawingOrder can use
 * getFirstVisiblePosition to move the focused child to the end of the draw sequence. A scroll
 * listener feeds the state that getScrollState reports.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.listener.OnInterceptListener;

public class TvVerticalRecyclerView extends RecyclerView {
    private int scrollState;//recyclerview滑动的状态 0：不滑动，1：滑动中

    private int mPosition; // 获得焦点的子View相对第一个可见项的位置

    private OnInterceptListener mInterceptListener;

    public TvVerticalRecyclerView(Context context) {
        super(context);
        addScrollStateListener();
        // Without this flag the framework does not consult getChildDrawingOrder, and later
        // siblings could be drawn over the focused child.
        setChildrenDrawingOrderEnabled(true);
    }

    public TvVerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollStateListener();
        setChildrenDrawingOrderEnabled(true);
    }

    private void addScrollStateListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setOnInterceptListener(OnInterceptListener listener) {
        mInterceptListener = listener;
    }

    private String TAG = "FocusRecyclerView";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children see the event first, and focus is read afterwards, so each search starts where
        // their handling left it.
        boolean handled = super.dispatchKeyEvent(event);
        View focusView = findFocus();
        if (focusView == null) {
            return handled;
        }
        // The row step is the first child's height plus a dimension resource: a 180px child and a
        // dimension resolving to 10px give 190px, and with no children it is 0.
        int rowStep = 0;
        if (getChildCount() > 0) {
            View itemView = getChildAt(0);
            int height = itemView.getHeight();
            rowStep = height + (int) getResources().getDimension(R.dimen._15px_in720p);
        }

        // Key-up events go on as the children left them; only key-down reaches the switch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return handled;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down is always consumed on key-down: focus moves directly to a found neighbour,
                // and otherwise the list scrolls one row and repeats the search from the old focus
                // after 20ms, even when there is nothing left to scroll.
                View downView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_DOWN);
                Log.i(TAG, " downView is null:" + (downView == null));
                if (downView != null) {
                    downView.requestFocus();
                } else {
                    smoothScrollBy(0, rowStep);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View downView = FocusFinder.getInstance().findNextFocus(TvVerticalRecyclerView.this, focusView, View.FOCUS_DOWN);
                            if (downView != null) {
                                downView.requestFocus();
                            }
                        }
                    }, 20);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                View upView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_UP);
                Log.i(TAG, "upView is null:" + (upView == null));
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                Log.e(TAG, "tvrecyclerview KEYCODE_DPAD_UP: " + upView);
                if (upView != null) {
                    upView.requestFocus();
                    return true;
                }
                //查看是否还可以往上滚动
                boolean canScrollUp = canScrollVertically(-1);
                if (canScrollUp) {
                    smoothScrollBy(0, -rowStep);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View upView = FocusFinder.getInstance().findNextFocus(TvVerticalRecyclerView.this, focusView, View.FOCUS_UP);
                            if (upView != null) {
                                upView.requestFocus();
                            }
                        }
                    }, 20);
                    return true;

                }
        }
        // Left, right and all other key-downs end here with the children's result.
        return handled;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int pos;
        View focusedChild = getFocusedChild();
        if (focusedChild != null) {
            // The child index is the focused child's adapter position minus child 0's adapter
            // position; a negative result keeps the natural order.
            mPosition = getChildAdapterPosition(focusedChild) - getFirstVisiblePosition();
            pos = mPosition;
            if (pos < 0) {
                return i;
            }
            // 已选中pos设置最后绘制，最上层显示；否则返回原序
            if (i == (childCount - 1)) {
                // A derived index past the last child is clamped to the last slot, which then
                // draws itself in place.
                if (pos > i) {
                    pos = i;
                    mPosition = pos;
                }
                return pos;
            } else if (i == pos) {
                return childCount - 1;
            }
        }
        return i;
    }

    public int getCurFocusViewIndex() {
        View focusView = findFocus();
        if (focusView == null) {
            return 0;
        }
        return getChildLayoutPosition(focusView);
    }

    /**
     * Adapter position of the first attached child, or 0 when there are no children.
     */
    public int getFirstVisiblePosition() {
        if (getChildCount() == 0) {
            return 0;
        } else {
            View view = getChildAt(0);
            int firstVisiblePosition = getChildAdapterPosition(view);
            return firstVisiblePosition;
        }
    }

    @Override
    public int getScrollState() {
        return scrollState;
    }

    /**
     * Layout position 10 gives true and 7 gives false; with no focus the index is 0, so the result
     * is true.
     */
    public boolean isInLeft() {
        try {
            int curFocusViewIndex = getCurFocusViewIndex();
            int mod = curFocusViewIndex % 5;//只有能整除5的才是最左边的
            return mod == 0 ? true : false;
        } catch (Exception e) {
            return false;
        }
    }
}
