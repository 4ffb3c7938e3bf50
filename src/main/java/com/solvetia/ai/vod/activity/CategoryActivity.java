/*
 * Shows a list of categories for one video type, taken from the launching intent, next to a
 * five-column grid of that category's dramas. Categories and per-category drama pages come from
 * caches on the application object. When a cache is empty, AsyncTasks run on one single-thread
 * executor to fetch from the API and store the results back. A category selection is delayed
 * through the Handler before cateIdChange resets the filter and queues MSG_DRAMA_LIST_INIT, which
 * fills the grid from the cache or the server. Reaching the end of the grid by scrolling or with
 * DPAD_DOWN calls pageNext, which runs either the category page task or the filter page task,
 * depending on filterEvent. While the loading animation shows, the static isLoading flag makes the
 * key, click and selection handlers ignore input. EventBus subscribers switch the grid to filter
 * results, update ratings and reload the favorites.
 */
package com.solvetia.ai.vod.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.model.CateDramaInfo;
import com.lanvelor.model.CateDramaResp;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.DramaListResp;
import com.lanvelor.model.DramaRating;
import com.lanvelor.model.DramaResp;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodFilterDataResp;
import com.lanvelor.model.VodFilterResp;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.CateListViewAdapter;
import com.solvetia.ai.vod.adapter.DramaInfoAdapter;
import com.solvetia.ai.vod.dao.FavoriteDao;
import com.solvetia.ai.vod.model.DramaFavorite;
import com.solvetia.ai.vod.model.FavoriteSeriesEvent;
import com.solvetia.ai.vod.model.FilterEvent;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DramaUtil;
import com.solvetia.ai.vod.view.TitleBar;
import com.solvetia.ai.vod.view.popupwindow.FilterPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 影片分类功能Activity，展示指定类型的影片列表.<br>
 */
@SuppressLint("NewApi")
public class CategoryActivity extends BaseActivity {
    //影片列表的列数
    private static final int VOD_GRID_COLUMN = 5;
    /**
     * This is replaced by a copy of the application's cached list in initCateInfoList. The
     * adapter receives the new list through notifyDataSetChanged.
     */
    private List<VodCateInfo> categoryList = new ArrayList<>();
    /**
     * This is the same list instance the adapter was built with. It is cleared and refilled in
     * place and never reassigned. The tasks also clear it before a first page.
     */
    private List<DramaInfo> dramaInfoList = new ArrayList<>();
    private DramaInfoAdapter dramaInfoAdapter;
    private CateListViewAdapter cateListViewAdapter;
    //影片类型
    private int videoType;
    //指定页面标题
    protected @ViewInject(id = R.id.titlebar)
    TitleBar titlebar;
    //影片列表
    private @ViewInject(id = R.id.category_gridView)
    GridView mGridVodShow;
    //影片分类列表
    private @ViewInject(id = R.id.category_menu_listView)
    ListView cateListView;
    //分类列表区域
    private @ViewInject(id = R.id.category_ll)
    LinearLayout cateGoryView;
    //搜索框
    private @ViewInject(id = R.id.search_ll, click = "onClick")
    LinearLayout searchView;
    private @ViewInject(id = R.id.left_search_tv)
    TextView searchText;
    //向下的箭头图标
    private @ViewInject(id = R.id.iv_arrow_down)
    ImageView iv_arrow_down;
    //筛选框
    private @ViewInject(id = R.id.filter_ll, click = "onClick")
    LinearLayout filterView;
    private @ViewInject(id = R.id.filter_tv)
    TextView filterText;
    // 请稍后界面
    private @ViewInject(id = R.id.loading_iv)
    ImageView mLoadingAnim;
    /**
     * Set in initView to a single-thread executor, so the tasks run one at a time. A page request
     * queued behind another one waits rather than running alongside it.
     */
    private ExecutorService mCachedThreadPool;
    // 获取分页的页编号
    private int pageNo = 0;
    // 当前点击的影片分类
    private VodCateInfo cateInfo;
    /**
     * Filter options for videoType. onClick takes them from the application cache, or
     * FilterAsyncTask sets them. showFilterWindow hands them to the popup.
     */
    private VodFilterDataResp vodFilterDataResp;
    /**
     * Starts as the "open_index" extra, default 0. addFavoriteCate raises it by one, so for a
     * series it still names the same category: 2 becomes 3 once favorites take row 0. It picks
     * both the first selected row and the first cateInfo.
     */
    private int open_index;          // 分类选中的index
    private Context context;
    /**
     * Row that was selected when DPAD_RIGHT moved focus into the grid. DPAD_LEFT from the grid's
     * first column selects this row again.
     */
    private int curSelectIndex;      // 当先选择的分类index
    /**
     * Static, so every instance of this activity shares it. Only setViewVisible changes it, and
     * the tasks call that in onPreExecute and onPostExecute.
     */
    public static boolean isLoading = false;
    //筛选框对象
    private FilterPopupWindow filterPopupWindow;
    //筛选的影片分类
    private FilterEvent filterEvent = new FilterEvent();
    //标记影片列表已全部加载
    private boolean isLoadFinish = false;
    //分类列表选中变更Handler
    private static final int MSG_CATE_FOCUS_CHANGE = 1002;
    private static final int MSG_SET_FOCUS = 1003;
    private static final int MSG_DRAMA_LIST_INIT = 1004;
    /**
     * Id of the synthetic favorites row. initDramaList checks for it and fills the grid from
     * favoriteSeries instead of the cache or the server.
     */
    private final int FAVORITE_SERIES_CATE_ID = -1;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            logger.i("handle msg:" + msg.what);
            switch (msg.what) {
                case MSG_CATE_FOCUS_CHANGE:
                    // 分类选中
                    int pos = msg.arg1;
                    // pos is the row's position in cateListView, which is also its index in
                    // categoryList.
                    cateIdChange(pos);
                    break;

                // cateIdChange sends this after 20 ms, first removing any copy still pending, so
                // rapid changes produce one load.
                case MSG_DRAMA_LIST_INIT:
                    // 影片列表初始化
                    initDramaList();
                    initDramaGridView();
                    break;

                // Sent 500 ms after the category list is first shown. It restores focusability on
                // the search and filter views that setUnFocusAble switched off.
                case MSG_SET_FOCUS:
                    // 设置焦点
                    setFocusAble();
                    break;

                default:
                    break;
            }
        }
    };

    //添加收藏栏目
    private void addFavoriteCate() {
        // This is only for videoType 2. The check on the first entry keeps the favorite entry from
        // being inserted twice. categoryList must hold at least one entry when this is called.
        // open_index counts the categories without it, so it moves down with them.
        if (videoType == CommonConstant.VideoType.SERIES && categoryList.get(0).getCateid() != FAVORITE_SERIES_CATE_ID) {
            VodCateInfo cateInfo = new VodCateInfo();
            cateInfo.setCatename(getString(R.string.favorite));
            cateInfo.setCateid(FAVORITE_SERIES_CATE_ID);
            categoryList.add(0, cateInfo);
            open_index++;
        }
    }

    /**
     * 影片分类点击回调函数
     */
    private void cateIdChange(int pos) {
        // A selection that arrives during a fetch is dropped, not retried.
        if (isLoading) {
            return;
        }

        filterText.setTextColor(getResources().getColor(R.color.color_F1F1F1));
        // The filter is reset before the same-category check. Picking the current category again
        // reloads it only when filter results are shown.
        boolean wasFilter = filterEvent.isFilter();
        initFilterEvent();
        // Example: row 3 is already shown and no filter is active, so the call returns without
        // reloading. If a filter was active, the same row reloads its normal list.
        if (!wasFilter && cateInfo.getCateid() == cateListViewAdapter.getItem(pos).getCateid()) {
            return;
        }
        initDramaGridView();
        // cateInfo must change before MSG_DRAMA_LIST_INIT is handled, because initDramaList reads
        // it.
        cateListViewAdapter.focusSet(true, pos);
        cateInfo = cateListViewAdapter.getItem(pos);
        mHandler.removeMessages(MSG_DRAMA_LIST_INIT);
        mHandler.sendEmptyMessageDelayed(MSG_DRAMA_LIST_INIT, 20);
    }

    private void gotoSearchActivity() {
        // Passes this screen's title and videoType to SearchActivity as extras.
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("videoType", videoType);
        context.startActivity(intent);
    }

    /**
     * 初始化分类列表数据
     */
    private void initCateInfoList() {
        // new ArrayList copies the cached list, so the favorite row inserted later lands in this
        // copy. A null from getCateList would throw here before the null check below runs.
        categoryList = new ArrayList<>(MyApplication.getInstance().getCateList(videoType));
        if (null == categoryList || categoryList.size() == 0) {
            // CategoryAsyncTask fills categoryList and then runs, in its onPostExecute, the same
            // steps as the else branch.
            new CategoryAsyncTask().executeOnExecutor(mCachedThreadPool);
        } else {
            setUnFocusAble();
            addFavoriteCate();
            cateListViewAdapter.notifyDataSetChanged(categoryList);
            // open_index must be below categoryList.size() here, or get throws
            // IndexOutOfBoundsException.
            cateListView.setSelection(open_index);
            cateInfo = categoryList.get(open_index);
            initDramaList();
            mHandler.sendEmptyMessageDelayed(MSG_SET_FOCUS, 500);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // When the extras are absent, videoType falls back to VOD and open_index to 0.
        videoType = intent.getIntExtra("videoType", CommonConstant.VideoType.VOD);
        open_index = intent.getIntExtra("open_index", 0);
        curSelectIndex = this.open_index;
        // Favorites load before categories because initCateInfoList can call initDramaList at
        // once, and the favorites row reads favoriteSeries.
        initFavoriteSeries();
        initCateInfoList();
    }

    private void initDramaGridView() {
        // Both calls are needed: setSelection moves the selected item to position 0, and scrollTo
        // resets the view's own scroll offset.
        mGridVodShow.setSelection(0);
        mGridVodShow.scrollTo(0, 0);
    }

    /**
     * 分类变更后，初始化影片列表
     */
    private void initDramaList() {
        if (cateInfo == null) {
            return;
        }

        // Cleared for each category shown, so a category that ended paging earlier can page again.
        isLoadFinish = false;
        titlebar.setTitle(title + " --> " + cateInfo.getCatename());

        logger.i("cate=" + new Gson().toJson(cateInfo));
        // The favorites row is built only from local data with no paging. isLoadFinish is true, so
        // pageNext shows the no-more toast instead of asking the server.
        if (cateInfo.getCateid() == FAVORITE_SERIES_CATE_ID) {
            dramaInfoList.clear();
            dramaInfoList.addAll(favoriteSeries);
            dramaInfoAdapter.notifyDataSetChanged(dramaInfoList);
            mGridVodShow.setSelection(0);
            isLoadFinish = true;
        } else {
            // The cache is keyed by cateid and may hold several pages appended one after another.
            List<DramaInfo> dramaInfos = MyApplication.getInstance().getDramaList(cateInfo.getCateid());
            if (dramaInfos == null || dramaInfos.size() == 0) {
                new DramaAsyncTask().executeOnExecutor(mCachedThreadPool);
            } else {
                dramaInfoList.clear();
                dramaInfoList.addAll(dramaInfos);
                dramaInfoAdapter.notifyDataSetChanged(dramaInfoList);
                mGridVodShow.setSelection(0);

                // Example: the cache holds 45 items and the page size is 20, so isLoadFinish stays
                // false and the next pageNext asks for the page after the cached page count. A
                // cached list shorter than one page marks the end.
                if (dramaInfoList.size() < CommonConstant.pageSize) {
                    isLoadFinish = true;
                }
            }
        }
    }

    private List<DramaInfo> favoriteSeries;

    /**
     * Rebuilds favoriteSeries from the DAO on each call, keeping only SERIES entries and
     * converting them to DramaInfo. For other video types, or when the DAO returns null, the
     * previous value stays, which is null until a first series load.
     */
    private void initFavoriteSeries() {
        if (videoType == CommonConstant.VideoType.SERIES) {
            List<DramaFavorite> dramaFavoriteList = FavoriteDao.getInstance().getAllDramaFavorite();
            if (dramaFavoriteList != null) {
                favoriteSeries = new ArrayList<>();
                for (DramaFavorite dramaFavorite : dramaFavoriteList) {
                    if (dramaFavorite.getVideotype() == CommonConstant.VideoType.SERIES) {
                        favoriteSeries.add(DramaUtil.changeToDramaFavorite(dramaFavorite));
                    }
                }
            }
        }
    }

    /**
     * Sets the three filter ids and the page counter back to 0. The same instance stays shared
     * with the popup.
     */
    private void initFilterEvent() {
        filterEvent.cateid = 0;
        filterEvent.regionid = 0;
        filterEvent.rdateid = 0;
        filterEvent.pageNo = 0;
    }

    private void initView() {
        // 初始化loading页面，和启动线程
        iv_arrow_down.setVisibility(View.INVISIBLE);
        // The loading view's background must be an AnimationDrawable, or this cast throws. The
        // animation is started once and then only hidden or shown, and the hide also sets
        // isLoading to false.
        AnimationDrawable anim = (AnimationDrawable) mLoadingAnim.getBackground();
        anim.start();
        setViewVisible(mLoadingAnim, false);
        mCachedThreadPool = Executors.newSingleThreadExecutor();

        // 初始化影片列表
        dramaInfoAdapter = new DramaInfoAdapter(this, dramaInfoList);
        mGridVodShow.setAdapter(dramaInfoAdapter);
        mGridVodShow.setOnKeyListener(new OnGridVodKeyListener());
        mGridVodShow.setOnItemClickListener(new OnGridVodOnItemClickListener());
        mGridVodShow.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops on the last item, this path calls pageNext even after
                // paging ended, so the no-more toast shows here.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    pageNext();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires often. The isLoadFinish check keeps the toast from repeating, and
                // the isLoading check in pageNext stops duplicate requests.
                if (!isLoadFinish && cateInfo != null && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    pageNext();
                }
            }
        });

        // 初始化分类列表
        cateListViewAdapter = new CateListViewAdapter(this, categoryList);
        cateListView.setAdapter(cateListViewAdapter);
        cateListView.setOnKeyListener(new OnCateListener());

        // 对分类列表滚动出现箭头
        cateListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The arrow shows while rows remain below the selected one, and hides on the last
                // row.
                if (pos >= categoryList.size() - 1) {
                    updateDownArrow(false);
                } else {
                    updateDownArrow(true);
                }
                // Delayed selection: each new selection replaces the pending message, so moving
                // quickly through rows loads only the row that stays selected for 300 ms.
                Message msg = new Message();
                msg.arg1 = pos;
                msg.what = MSG_CATE_FOCUS_CHANGE;
                mHandler.removeMessages(MSG_CATE_FOCUS_CHANGE);
                mHandler.sendMessageDelayed(msg, 300);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cateListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    updateDownArrow(false);
                } else {
                    updateDownArrow(true);
                }
            }
        });
        // A click sends the change at once and also cancels any delayed selection message.
        cateListView.setOnItemClickListener((parent, view, pos, id) -> {
            Message msg = new Message();
            msg.arg1 = pos;
            msg.what = MSG_CATE_FOCUS_CHANGE;
            mHandler.removeMessages(MSG_CATE_FOCUS_CHANGE);
            mHandler.sendMessage(msg);
        });
    }

    /**
     * 加载下一页影片列表
     */
    private void pageNext() {
        if (isLoading) {
            return;
        }

        if (isLoadFinish) {
            Toast.makeText(context, R.string.video_no_more_date, Toast.LENGTH_SHORT).show();
            return;
        }
        // The filter task pages by filterEvent.pageNo. The category task pages by the
        // application's per-category page count.
        if (filterEvent.isFilter()) {
            new FilterDramaListAsyncTask().executeOnExecutor(mCachedThreadPool);
        } else {
            new DramaAsyncTask().executeOnExecutor(mCachedThreadPool);
        }
    }

    /**
     * 显示影片详情
     */
    private void play(DramaInfo dramaInfo) {
        // This title uses cateInfo's name even when filter results are showing.
        String title_new = this.title + " --> " + this.cateInfo.getCatename();
        DramaUtil.showDramaDetails(context, dramaInfo, title_new, dramaInfo.getMtype());
    }

    /**
     * 设置相关组件获取焦点
     */
    private void setFocusAble() {
        // setUnFocusAble clears only focusable, while this restores both focusable and
        // focusable-in-touch-mode.
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);
    }

    /**
     * 设置部分组件去除获取焦点
     */
    private void setUnFocusAble() {
        searchView.setFocusable(false);
        filterView.setFocusable(false);
    }

    /**
     * 显示条件筛选弹窗
     */
    @SuppressLint("NewApi")
    private void showFilterWindow() {
        // One popup is created lazily and reused. Its filter data and filterEvent are set again on
        // every show, and filterEvent is the instance this activity reads.
        if (filterPopupWindow == null) {
            filterPopupWindow = new FilterPopupWindow(context);
        }

        filterPopupWindow.setVodFilterDataResp(vodFilterDataResp);
        filterPopupWindow.setFilterEvent(filterEvent);
        filterPopupWindow.showAtLocation(filterView, Gravity.BOTTOM, 0, 0);
        // On dismiss, the category highlight comes back only when no filter is active. With a
        // filter, the grid shows filter results and the highlight stays cleared.
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!filterEvent.isFilter()) {
                    cateListViewAdapter.focusSet(true, cateListView.getSelectedItemPosition());
                }
            }
        });

        // The category highlight is cleared while the popup is open.
        cateListViewAdapter.focusSet(false, cateListView.getSelectedItemPosition());
    }

    /**
     * 更新分类列下方向的箭头指标显示
     */
    private void updateDownArrow(boolean showDownArrow) {
        if (showDownArrow) {
            iv_arrow_down.setVisibility(View.VISIBLE);
        } else {
            iv_arrow_down.setVisibility(View.INVISIBLE);
        }
    }

    public void onClick(View v) {
        if (isLoading) {
            return;
        }

        int id = v.getId();
        if (id == R.id.filter_ll) {
            // Uses the cached filter options first. Otherwise FilterAsyncTask fetches them, caches
            // them and opens the window itself.
            vodFilterDataResp = MyApplication.getInstance().getFilterMap(videoType);
            if (null == vodFilterDataResp) {
                new FilterAsyncTask().executeOnExecutor(mCachedThreadPool);
            } else {
                showFilterWindow();
            }
        } else if (id == R.id.search_ll) {
            gotoSearchActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData uses the adapters and the executor
        // that initView creates.
        setContentView(R.layout.activity_category);
        context = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (titlebar != null) {
            titlebar.unregReceiver();
        }
        super.onDestroy();
    }

    //接收筛选事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterEvent data) {
        // Copies the three ids and sets pageNo to 0, so the filter task clears the grid and
        // requests page 1.
        titlebar.setTitle(title + " --> " + getResources().getString(R.string.category_filter));
        filterText.setTextColor(getResources().getColor(R.color.colorPrimary));
        filterEvent.cateid = data.cateid;
        filterEvent.regionid = data.regionid;
        filterEvent.rdateid = data.rdateid;
        filterEvent.pageNo = 0;
        isLoadFinish = false;

        // An inactive filter leaves an empty grid and sends no request.
        if (!filterEvent.isFilter()) {
            dramaInfoList.clear();
            dramaInfoAdapter.notifyDataSetChanged(dramaInfoList);
            return;
        }

        new FilterDramaListAsyncTask().executeOnExecutor(mCachedThreadPool);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isLoading) {
            // Every key is consumed while a fetch runs.
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_ZOOM_OUT) {
            gotoSearchActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The only place isLoading changes: showing the view sets it true, and hiding it sets it
     * false.
     */
    public void setViewVisible(View view, boolean isVisibled) {
        if (isVisibled) {
            isLoading = true;
            view.setVisibility(View.VISIBLE);
        } else {
            isLoading = false;
            view.setVisibility(View.GONE);
        }
    }

    // 影片列表焦点移动监听器
    private class OnGridVodKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (isLoading) {
                return true;
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Example: with 5 columns, positions 0, 5 and 10 sit in the first column,
                        // so DPAD_LEFT there moves focus to the category row at curSelectIndex.
                        if (mGridVodShow.getSelectedItemPosition() % VOD_GRID_COLUMN == 0) {
                            cateListView.requestFocus();
                            cateListView.setSelected(true);
                            cateListView.setSelection(curSelectIndex);
                            cateListViewAdapter.focusSet(true, curSelectIndex);
                            return true;
                        }
                        return false;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Detects the last grid row. Example: with 23 items, 23 % 5 = 3, so
                        // positions 20–22 trigger paging. With 25 items, positions 20–24 trigger
                        // it.
                        if ((dramaInfoList.size() % VOD_GRID_COLUMN == 0
                                && mGridVodShow.getSelectedItemPosition() >= dramaInfoList.size() - VOD_GRID_COLUMN)
                                || (dramaInfoList.size() % VOD_GRID_COLUMN != 0
                                && mGridVodShow.getSelectedItemPosition() >= dramaInfoList.size() - dramaInfoList.size() % VOD_GRID_COLUMN)) {
                            pageNext();
                            return true;
                        }
                        return false;

                    // DPAD_UP falls through to return false, so the grid handles it as usual.
                    case KeyEvent.KEYCODE_DPAD_UP:

                        break;

                    case KeyEvent.KEYCODE_ZOOM_OUT:
                        gotoSearchActivity();
                        return true;

                    default:
                        return false;
                }
            }

            return false;
        }
    }

    // 影片列表点击事件监听器
    private class OnGridVodOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            if (isLoading) {
                return;
            }

            DramaInfo dramaInfo = dramaInfoAdapter.getItem(pos);
            play(dramaInfo);
        }
    }

    /**
     * Fetches every category of videoType together with its first drama page, then sets up the
     * list and the first grid on the main thread.
     */
    class CategoryAsyncTask extends AsyncTask<Void, Void, List<VodCateInfo>> {
        @Override
        protected void onPreExecute() {
            setViewVisible(mLoadingAnim, true);
            super.onPreExecute();
        }

        @Override
        protected List<VodCateInfo> doInBackground(Void... params) {
            CateDramaResp cateDramaResp = MyApplication.getInstance().getApi().getVodCateDramaList(videoType);
            if (cateDramaResp == null) {
                // Failures post an Integer to EventBus and return null: 302 for no response, the
                // server's ret_code when it is nonzero, or 303 for an empty list.
                EventBus.getDefault().post(302);
                return null;
            }
            if (cateDramaResp.getRet_code() != 0) {
                EventBus.getDefault().post(cateDramaResp.getRet_code());
                return null;
            }

            CateDramaInfo cateDramaInfo = cateDramaResp.getData();
            if (cateDramaInfo == null || cateDramaInfo.getAll_drama_list() == null || cateDramaInfo.getAll_drama_list().size() == 0) {
                EventBus.getDefault().post(303);
                return null;
            }

            return cateDramaInfo.getAll_drama_list();
        }

        @Override
        protected void onPostExecute(List<VodCateInfo> list) {
            super.onPostExecute(list);
            setViewVisible(mLoadingAnim, false);

            if (list == null) {
                Toast.makeText(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
                return;
            }

            setUnFocusAble();
            // Categories without dramas are skipped. Each kept category caches its first page and
            // sets its page count to 1, so DramaAsyncTask asks next for page 2.
            for (VodCateInfo cateInfo : list) {
                List<DramaInfo> dramaInfos = cateInfo.getDrama_list();
                if (dramaInfos != null && dramaInfos.size() > 0) {
                    MyApplication.getInstance().setPageNum(cateInfo.getCateid(), 1);
                    MyApplication.getInstance().addDramaList(cateInfo.getCateid(), dramaInfos);
                    categoryList.add(cateInfo);
                }
            }
            // No category with dramas is left to show, so this ends as an empty reply does.
            if (categoryList.size() == 0) {
                Toast.makeText(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
                setFocusAble();
                return;
            }

            // Sorts ascending by seq. Collections.sort is stable, so entries with equal seq keep
            // the server's order.
            Collections.sort(categoryList, (t0, t1) -> {
                if (t0.getSeq() < t1.getSeq()) {
                    return -1;
                } else if (t0.getSeq() == t1.getSeq()) {
                    return 0;
                } else {
                    return 1;
                }
            });

            // Same steps as the cached branch in initCateInfoList.
            MyApplication.getInstance().addCateMap(videoType, categoryList);
            addFavoriteCate();
            cateListViewAdapter.notifyDataSetChanged(categoryList);
            cateListView.setSelection(open_index);
            cateInfo = categoryList.get(open_index);

            initDramaList();
            mHandler.sendEmptyMessageDelayed(MSG_SET_FOCUS, 500);
        }
    }

    class DramaAsyncTask extends AsyncTask<Void, Void, List<DramaInfo>> {
        /**
         * Recorded in the background so onPostExecute can tell whether the category changed while
         * the request ran.
         */
        private int cateId = 0;

        @Override
        protected void onPreExecute() {
            setViewVisible(mLoadingAnim, true);
            // A category with no page loaded yet starts with an empty grid.
            if (MyApplication.getInstance().getPageNum(cateInfo.getCateid()) == 0) {
                dramaInfoList.clear();
                dramaInfoAdapter.notifyDataSetChanged(dramaInfoList);
            }
            super.onPreExecute();
        }

        @Override
        protected List<DramaInfo> doInBackground(Void... params) {
            cateId = cateInfo.getCateid();
            // pageNo comes from the per-category cache. Server pages are 1-based, so a cached
            // count of 1 requests page 2.
            pageNo = MyApplication.getInstance().getPageNum(cateId);

            DramaResp dramaResp = MyApplication.getInstance().getApi().getVodDramaList(videoType, cateId, CommonConstant.pageSize, pageNo + 1, "");
            if (dramaResp == null) {
                EventBus.getDefault().post(302);
                return null;
            } else if (dramaResp.getRet_code() != 0) {
                EventBus.getDefault().post(dramaResp.getRet_code());
                return null;
            }

            DramaListResp dramaListResp = dramaResp.getData();
            if (dramaListResp == null || dramaListResp.getDrama_list() == null || dramaListResp.getDrama_list().size() == 0) {
                // An empty or missing page ends paging and returns null, so onPostExecute shows
                // the no-result toast.
                isLoadFinish = true;
                return null;
            }

            List<DramaInfo> list = dramaResp.getData().getDrama_list();
            if (list.size() < CommonConstant.pageSize) {
                isLoadFinish = true;
            }

            // The page count and the cache advance only on a successful page, so a failed request
            // asks for the same page next time.
            MyApplication.getInstance().setPageNum(cateId, pageNo + 1);
            MyApplication.getInstance().addDramaList(cateId, list);
            return list;
        }

        @Override
        protected void onPostExecute(List<DramaInfo> list) {
            super.onPostExecute(list);
            setViewVisible(mLoadingAnim, false);

            if (list == null || list.size() == 0) {
                Toast.makeText(context, getResources().getString(R.string.vodfind_no_result), Toast.LENGTH_SHORT).show();
                return;
            }

            // If the category changed meanwhile, the page is not shown. It is already cached,
            // though, so it appears when that category is opened again.
            if (cateId != cateInfo.getCateid()) {
                return;
            }

            // Both branches append. The first page also marks the category list as selected.
            if (dramaInfoList.size() == 0) {
                dramaInfoList.addAll(list);
                cateListView.setSelected(true);
            } else {
                dramaInfoList.addAll(list);
            }

            dramaInfoAdapter.notifyDataSetChanged(dramaInfoList);
        }
    }

    /**
     * Fetches the filter options of videoType, caches them in the application and opens the popup.
     */
    class FilterAsyncTask extends AsyncTask<Void, Void, VodFilterDataResp> {
        @Override
        protected void onPreExecute() {
            setViewVisible(mLoadingAnim, true);
            super.onPreExecute();
        }

        @Override
        protected VodFilterDataResp doInBackground(Void... arg0) {
            VodFilterResp vodFilterResp = MyApplication.getInstance().getApi().getVodDramaFilter(videoType);
            if (vodFilterResp == null) {
                EventBus.getDefault().post(302);
                return null;
            } else if (vodFilterResp.getRet_code() != 0) {
                EventBus.getDefault().post(vodFilterResp.getRet_code());
                return null;
            }

            return vodFilterResp.getData();
        }

        @Override
        protected void onPostExecute(VodFilterDataResp vodDramaFilterResp) {
            super.onPostExecute(vodDramaFilterResp);
            setViewVisible(mLoadingAnim, false);
            if (vodDramaFilterResp == null) {
                Toast.makeText(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
                return;
            }

            // Once cached, later filter clicks open the popup without a request.
            vodFilterDataResp = vodDramaFilterResp;
            MyApplication.getInstance().setFilterMap(videoType, vodFilterDataResp);
            showFilterWindow();
        }
    }

    /**
     * Pages through filter results. These are not cached, and paging follows filterEvent.pageNo.
     */
    class FilterDramaListAsyncTask extends AsyncTask<Void, Void, List<DramaInfo>> {
        @Override
        protected void onPreExecute() {
            setViewVisible(mLoadingAnim, true);
            // The first page of a filter starts with an empty grid.
            if (filterEvent.pageNo == 0) {
                dramaInfoList.clear();
                dramaInfoAdapter.notifyDataSetChanged(dramaInfoList);
            }
            super.onPreExecute();
        }

        @Override
        protected List<DramaInfo> doInBackground(Void... arg0) {
            // filterEvent.pageNo counts loaded pages, so the request asks for the next one,
            // 1-based.
            DramaResp dramaResp = MyApplication.getInstance().getApi().getVodDramaFilterList(videoType, filterEvent.cateid, filterEvent.regionid, filterEvent.rdateid, filterEvent.pageNo + 1, CommonConstant.pageSize);
            if (dramaResp == null) {
                EventBus.getDefault().post(302);
                return null;
            } else if (dramaResp.getRet_code() != 0) {
                EventBus.getDefault().post(dramaResp.getRet_code());
                return null;
            }

            DramaListResp dramaListResp = dramaResp.getData();
            if (dramaListResp == null || dramaListResp.getDrama_list() == null || dramaListResp.getDrama_list().size() == 0) {
                isLoadFinish = true;
                return null;
            }

            List<DramaInfo> list = dramaResp.getData().getDrama_list();
            if (list.size() < CommonConstant.pageSize) {
                isLoadFinish = true;
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<DramaInfo> list) {
            super.onPostExecute(list);
            setViewVisible(mLoadingAnim, false);

            if (list == null || list.size() == 0) {
                Toast.makeText(context, getResources().getString(R.string.vodfind_no_result), Toast.LENGTH_SHORT).show();
                return;
            }

            // If the filter was cleared while the request ran, the results are dropped.
            if (!filterEvent.isFilter()) {
                return;
            }

            dramaInfoList.addAll(list);
            // pageNo advances only after a page is shown, so a failed page is requested again.
            filterEvent.pageNo = filterEvent.pageNo + 1;
            dramaInfoAdapter.notifyDataSetChanged(dramaInfoList);
        }
    }

    // 分类列表键盘移动监听器
    private class OnCateListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (isLoading) {
                return true;
            }

            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    // Records the row to return to from the grid's first column.
                    curSelectIndex = cateListView.getSelectedItemPosition();
                    if (curSelectIndex == 0) {
                        curSelectIndex = 0;
                    }

                    // Focus moves to the first grid item. The method still returns false, so the
                    // key also goes on to default handling.
                    mGridVodShow.requestFocus();
                    mGridVodShow.setSelected(true);
                    mGridVodShow.setSelection(0);
                    break;

                default:
                    return false;
            }

            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DramaRating dramaRating) {
        // A rating event changes only the first drama whose did matches, then refreshes the grid.
        if (dramaInfoList == null || dramaInfoList.size() == 0 || dramaRating.getDramaid() == null) {
            return;
        }
        for (DramaInfo dramaInfo : dramaInfoList) {
            if (dramaInfo.getDid() == dramaRating.getDramaid().intValue()) {
                dramaInfo.setRtval(dramaRating.getRatingval());
                dramaInfoAdapter.notifyDataSetChanged(dramaInfoList);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteSeriesEvent favoriteSeriesEvent) {
        // Only favoriteSeries is rebuilt. A favorites grid already on screen shows the change on
        // its next initDramaList.
        initFavoriteSeries();
    }
}
