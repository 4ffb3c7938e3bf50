/*
 * Shows a full-width bottom popup with four radio-button tabs (tv_zimu, tv_yingui, tv_speed,
 * tv_feedback) and one shared item list, rv_item, fed by a single PlayMenuAdapter. Focusing a tab
 * loads that tab's strings into the adapter and restores its remembered position from
 * selectIndexArray. Clicking an item stores the position for the current tab and reports a cleaned
 * label with the tab index (0–2) to PlayMenuItemClickLis. Clicking tv_feedback reports index 3
 * instead. showAtLocation must run first, because it supplies the mZimuDatas and mYinguiDatas
 * lists that the tab focus handler reads. Every tab focus change or item selection restarts a
 * 10-second auto-dismiss timer.
 */
package com.solvetia.ai.vod.popupwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.PlayMenuAdapter;
import com.solvetia.ai.vod.listener.OnInterceptListener;
import com.solvetia.ai.vod.view.TvRecyclerView;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PlayMenuWindow extends PopupWindow implements View.OnFocusChangeListener, View.OnClickListener {

    private Context context;
    private PlayMenuItemClickLis playMenuItemClickLis;
    private View mContentView;
    private LayoutInflater mInflater;
    private RadioGroup rg_project;
    private RadioButton tv_zimu, tv_yingui, tv_speed,tv_feedback;
    private TvRecyclerView rv_item;
    private PlayMenuAdapter playMenuAdapter;
    private List<String> mZimuDatas, mYinguiDatas, mSpeedDatas;
    /**
     * Index of the active tab, 0 to 3; it also indexes selectIndexArray and rg_project's children,
     * and it is the index passed to itemClick.
     */
    private int curSelectProject;//当前选中项
    /**
     * Remembered item position for each tab, so moving back to a tab re-highlights its last
     * choice.
     */
    private int[] selectIndexArray = {0, 0, 0, 0};
    private DefaultTrackSelector trackSelector;

    public PlayMenuWindow(Context context, PlayMenuItemClickLis playMenuItemClickLis) {
        super(context);
        this.context = context;
        this.playMenuItemClickLis = playMenuItemClickLis;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.popup_play_menu, null);
        setContentView(mContentView);

        tv_zimu = mContentView.findViewById(R.id.tv_zimu);
        tv_zimu.setOnFocusChangeListener(this);
        tv_yingui = mContentView.findViewById(R.id.tv_yingui);
        tv_yingui.setOnFocusChangeListener(this);
        tv_speed = mContentView.findViewById(R.id.tv_speed);
        tv_speed.setOnFocusChangeListener(this);
        tv_feedback=mContentView.findViewById(R.id.tv_feedback);
        tv_feedback.setOnFocusChangeListener(this);
        tv_feedback.setOnClickListener(this);
        rg_project = mContentView.findViewById(R.id.rg_project);
        rv_item = mContentView.findViewById(R.id.rv_item);

        Drawable drawable = context.getDrawable(R.drawable.play_menu_zimu);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so each
        // icon gets explicit square bounds here.
        drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen._18px_in720p), (int) context.getResources().getDimension(R.dimen._18px_in720p));
        tv_zimu.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable1 = context.getDrawable(R.drawable.play_menu_yingui);
        drawable1.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen._15px_in720p), (int) context.getResources().getDimension(R.dimen._15px_in720p));
        tv_yingui.setCompoundDrawables(drawable1, null, null, null);

        Drawable drawable2 = context.getDrawable(R.drawable.play_menu_speed);
        drawable2.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen._15px_in720p), (int) context.getResources().getDimension(R.dimen._15px_in720p));
        tv_speed.setCompoundDrawables(drawable2, null, null, null);

        Drawable drawable3 = context.getDrawable(R.drawable.play_menu_feedback);
        drawable3.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen._15px_in720p), (int) context.getResources().getDimension(R.dimen._15px_in720p));
        tv_feedback.setCompoundDrawables(drawable3, null, null, null);
        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight((int) context.getResources().getDimension(R.dimen._300px_in720p));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PlayMenuPopupWindow);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.play_menu_bg));
        // A focusable popup receives D-pad key events, which the tab buttons and list items need
        // in order to take focus.
        this.setFocusable(true);//让popupwindow获取焦点
        this.setOutsideTouchable(true);
        this.setTouchable(true);//设置popupwindow可点击
        // 拦截外部点击事件，窗口不会因此消失
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                // Any touch other than an outside touch is left unconsumed and reaches the content
                // normally.
                return false;
            }
        });
        // Speed labels are passed to the listener unchanged; position 3, "1.0x", is made the
        // default selection further down.
        mSpeedDatas = new ArrayList<>();
        mSpeedDatas.add("0.25x");
        mSpeedDatas.add("0.5x");
        mSpeedDatas.add("0.75x");
        mSpeedDatas.add("1.0x");
        mSpeedDatas.add("1.25x");
        mSpeedDatas.add("1.5x");
        mSpeedDatas.add("1.75x");
        mSpeedDatas.add("2.0x");

        //设置字幕、音轨adapter
        playMenuAdapter = new PlayMenuAdapter();
        playMenuAdapter.setOnItemClickOrSelectListener(new PlayMenuAdapter.OnItemClickOrSelectListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter highlight and the stored index are updated first, then the clicked
                // position is refocused after the list settles.
                playMenuAdapter.setSelectPosition(position);
                selectIndexArray[curSelectProject] = position;
                rvItemFocus(selectIndexArray[curSelectProject]);
                if (curSelectProject == 0) {
                    String text = mZimuDatas.get(position);
                    // Everything from the "_cur" marker onward is dropped, e.g. "English_cur"
                    // becomes "English".
                    if (text.contains("_cur")) {
                        text = text.substring(0, text.indexOf("_cur"));
                    }

                    playMenuItemClickLis.itemClick(curSelectProject, text);

                } else if (curSelectProject == 1) {
                    String text = mYinguiDatas.get(position);
                    if (text.contains("_cur")) {
                        text = text.substring(0, text.indexOf("_cur"));
                    }
                    // Both markers are stripped in turn, e.g. "Track2_Dolby_cur" becomes
                    // "Track2_Dolby" and then "Track2".
                    if (text.contains("_Dolby")) {
                        text = text.substring(0, text.indexOf("_Dolby"));
                    }
                    playMenuItemClickLis.itemClick(curSelectProject, text);

                } else if (curSelectProject == 2) {
                    // The position maps straight to a label, e.g. position 5 sends "1.5x".
                    playMenuItemClickLis.itemClick(curSelectProject, mSpeedDatas.get(position));
                }
            }

            @Override
            public void onItemSelected(View view, int position) {
                // Moving the highlight through the list keeps the window open by pushing the
                // auto-close back.
                startAutoCloseTime();
            }
        });
        // Default speed selection is index 3, "1.0x".
        selectIndexArray[2] = 3;
        // A row-direction flexbox wraps the item views onto further lines when they do not fit
        // across.
        rv_item.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW));
        rv_item.setAdapter(playMenuAdapter);
        rv_item.setOnInterceptListener(new OnInterceptListener() {
            @Override
            public boolean onIntercept(KeyEvent event) {
                // On D-pad down, if no focusable view lies below the focused item, focus returns
                // to the active tab button. Returning false still lets rv_item handle the key
                // itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    View focusView = rv_item.findFocus();
                    View nextView = FocusFinder.getInstance().findNextFocus(rv_item, focusView, View.FOCUS_DOWN);
                    if (nextView == null) {
                        rg_project.getChildAt(curSelectProject).requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /*让指定位置的选项获取焦点*/
    private void rvItemFocus(final int position) {
        // Posting waits until rv_item has laid out its new data. findViewByPosition returns null
        // for a position that has no laid-out view, and in that case nothing is focused.
        rv_item.post(new Runnable() {
            @Override
            public void run() {
                if (rv_item.getLayoutManager().findViewByPosition(position) != null) {
                    rv_item.getLayoutManager().findViewByPosition(position).requestFocus();
                }
            }
        });
    }

    private Handler mHandler = new Handler();
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Removing before re-posting keeps at most one pending dismiss, due 10000 ms (10 s) after the
     * latest call.
     */
    private void startAutoCloseTime() {
        mHandler.removeCallbacks(closeRunnable);
        mHandler.postDelayed(closeRunnable, 10000);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is not checked, so the same update also runs when a tab loses focus.
        rv_item.setVisibility(View.VISIBLE);
        if (view.getId() == R.id.tv_zimu) {
            curSelectProject = 0;
            // An empty list hides rv_item instead of showing a blank area.
            if (mZimuDatas.size() > 0) {
                rv_item.setVisibility(View.VISIBLE);
            } else {
                rv_item.setVisibility(View.GONE);
            }
            playMenuAdapter.setmData(mZimuDatas);
        } else if (view.getId() == R.id.tv_yingui) {
            curSelectProject = 1;
            if (mYinguiDatas.size() > 0) {
                rv_item.setVisibility(View.VISIBLE);
            } else {
                rv_item.setVisibility(View.GONE);
            }
            playMenuAdapter.setmData(mYinguiDatas);
        } else if (view.getId() == R.id.tv_speed) {
            curSelectProject = 2;
            if (mSpeedDatas.size() > 0) {
                rv_item.setVisibility(View.VISIBLE);
            } else {
                rv_item.setVisibility(View.GONE);
            }
            playMenuAdapter.setmData(mSpeedDatas);
        } else if (view.getId() == R.id.tv_feedback) {
            // The feedback tab has no items, so the list is hidden.
            curSelectProject = 3;
            rv_item.setVisibility(View.GONE);
        }
        ((RadioButton) view).setChecked(true);
        playMenuAdapter.setSelectPosition(selectIndexArray[curSelectProject]);
        startAutoCloseTime();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * The lists are stored only when none is held yet or the held one is empty, so later calls
     * keep the earlier lists. When a list is first taken, the close string is appended as the last
     * option of a non-empty zimu list, and because the reference is kept, this appends to the
     * caller's list object.
     */
    public void showAtLocation(View parent, int gravity, List<String> zimuDatas, List<String> yinguiDatas) {
        // 显示窗口
        super.showAtLocation(parent, gravity, 0, 0);
        if (mZimuDatas == null || mZimuDatas.size() == 0) {
            mZimuDatas = zimuDatas;
            if (mZimuDatas.size() > 0) {
                mZimuDatas.add(context.getResources().getString(R.string.close));
            }
        }
        if (mYinguiDatas == null || mYinguiDatas.size() == 0) {
            mYinguiDatas = yinguiDatas;
        }
        // The first entry containing "_cur" becomes the remembered position, e.g. ["A", "B_cur"]
        // gives index 1; with no marker, the previous index stays.
        for (int i = 0; i < zimuDatas.size(); i++) {
            String text = zimuDatas.get(i);
            if (text.contains("_cur")) {
                selectIndexArray[0] = i;
                break;
            }
        }
        for (int i = 0; i < yinguiDatas.size(); i++) {
            String text = yinguiDatas.get(i);
            if (text.contains("_cur")) {
                selectIndexArray[1] = i;
                break;
            }
        }
        // Refocusing the last active tab fires onFocusChange, which loads that tab's list into the
        // adapter.
        if (curSelectProject == 0) {
            tv_zimu.requestFocus();
        } else if (curSelectProject == 1) {
            tv_yingui.requestFocus();
        } else if (curSelectProject == 2) {
            tv_speed.requestFocus();
        } else if (curSelectProject == 3) {
            tv_feedback.requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on tv_feedback, so it always reports index 3 with an
        // empty name.
        playMenuItemClickLis.itemClick(3, "");
    }

    /**
     * index is the tab (0–2, with a label cleaned of "_cur"/"_Dolby") or 3 with an empty name for
     * feedback.
     */
    public interface PlayMenuItemClickLis {
        void itemClick(int index, String name);
    }
}
