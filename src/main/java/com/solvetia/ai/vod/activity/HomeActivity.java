/*
 * Builds the TV-style home screen: five title tabs sit above a ViewPager holding four
 * video-category pages and one live page. On create it shows a loading dialog and runs
 * CategoryAsyncTask off the UI thread. That task fetches every category, keeps the non-empty ones,
 * sorts them and stores them in MyApplication under a video-type key. Its UI-thread result then
 * builds the pages, each of which reads its own key. Focus or clicks on a title switch pages, and
 * the page listener re-marks the title. EventBus events drive app-update installation, re-login
 * and login-error dialogs, and a handler rotates text ads and times the double-back exit.
 */
package com.solvetia.ai.vod.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.HomeAllOnePageResp;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodHpRecmdResp;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.MainFragmentAdapter;
import com.solvetia.ai.vod.dialog.AppUpdateDialog;
import com.solvetia.ai.vod.dialog.BaseDialog;
import com.solvetia.ai.vod.dialog.LoadingDialog;
import com.solvetia.ai.vod.dialog.LoginInfoErrorDialog;
import com.solvetia.ai.vod.fragment.BaseFragment;
import com.solvetia.ai.vod.fragment.LiveFragment;
import com.solvetia.ai.vod.fragment.VodContentFragment;
import com.solvetia.ai.vod.model.AdInfo;
import com.solvetia.ai.vod.model.DownloadInfo;
import com.solvetia.ai.vod.model.FinishEvent;
import com.solvetia.ai.vod.model.ReLoginEvent;
import com.solvetia.ai.vod.model.StateEvent;
import com.solvetia.ai.vod.service.HomeWatcherReceiver;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DownLoadManage;
import com.solvetia.ai.vod.util.FileUtil;
import com.solvetia.ai.vod.util.Logger;
import com.solvetia.ai.vod.view.StatusBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class HomeActivity extends FragmentActivity implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Request codes 101 and 102 identify which dialog closed, so MyOnDismissListener can tell
     * update and login-error dialogs apart.
     */
    private Logger logger = Logger.getInstance();
    private List<BaseFragment> fragments;
    private VodContentFragment recommendFragment;
    private VodContentFragment moviesFragment;
    private VodContentFragment seriesFragment;
    private VodContentFragment animeFragment;
    private ViewPager mViewPager;
    private TextView title_recommend;
    private TextView title_movies;
    private TextView title_series;
    private TextView title_anime;
    private TextView title_live;
    private ExecutorService mCachedThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Position of the next text ad in textAdList; showTextAd wraps it to 0 once it reaches the
     * list size.
     */
    private int textAdIndex = 0;
    /**
     * Working copy of the text ads being rotated; it is refilled from adMap only when it becomes
     * empty.
     */
    private List<AdInfo> textAdList = new ArrayList<AdInfo>();
    private Map<Integer, List<AdInfo>> adMap = new HashMap<Integer, List<AdInfo>>();
    private Context context;
    private MainFragmentAdapter fragmentAdapter;
    /**
     * True for the 3 seconds after a first back press; a second press inside that window exits
     * instead of showing the hint again.
     */
    private boolean isLogout = false;
    private StatusBar mStatusBar;

    /**
     * Set in onDestroy so that focus and click callbacks arriving during teardown do not touch the
     * pager.
     */
    private boolean isFinishing = false;
    private int nInitFlag = 0;
    /**
     * Created lazily on first show and reused after that; hideLoading does nothing if it was never
     * created.
     */
    private LoadingDialog loadingDialog;

    private final int MSG_SHOW_AD_TEXT = 1004;
    private final int MSG_EXIT_MSG_TEXT = 1005;
    private final int DIALOG_APP_UPDATE = 101;
    private final int DIALOG_LOGIN_INFO_REQID = 102;

    /**
     * Fetches the home recommendation data on a background thread and hands it to listeners
     * through EventBus.
     */
    class RecommendAsyncTask extends AsyncTask<Void, Void, VodHpRecmdResp> {

        public RecommendAsyncTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected VodHpRecmdResp doInBackground(Void... params) {
            // A null response is reported as code 302 and a non-zero ret_code is passed through
            // as-is; both go to videoResultHandler, which shows the matching error toast on the UI
            // thread.
            VodHpRecmdResp vodHpRecmdResp = MyApplication.getInstance().getApi().getVodHpRecmdList();
            if (vodHpRecmdResp == null) {
                videoResultHandler.sendEmptyMessage(302);
                return null;
            }
            if (vodHpRecmdResp.getRet_code() != 0) {
                videoResultHandler.sendEmptyMessage(vodHpRecmdResp.getRet_code());
                return null;
            }
            return vodHpRecmdResp;
        }

        @Override
        protected void onPostExecute(VodHpRecmdResp result) {
            // Null means doInBackground already reported an error, so only the generic no-data
            // toast is shown here.
            if (result == null) {
                Toast.makeText(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
                return;
            }
            // The data is cached in MyApplication before it is posted, so a page created later can
            // read it even if it missed the event.
            MyApplication.getInstance().setVodRecmdDataResp(result.getData());
            EventBus.getDefault().post(result.getData());
            mViewPager.setCurrentItem(0);
            title_recommend.requestFocus();
            hideLoading();
            super.onPostExecute(result);
        }

    }

    /**
     * Loads all category pages in one request and fills MyApplication's category map. It returns a
     * status code: 0 is success, 1 is an empty list, 2 is a null list, 302 is no response, and any
     * other value is the server's ret_code.
     */
    class CategoryAsyncTask extends AsyncTask<Void, Void, Integer> {

        public CategoryAsyncTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            HomeAllOnePageResp vodHpRecmdDtResp = MyApplication.getInstance().getApi().getVodHpRecmdDtList();
            if (vodHpRecmdDtResp == null) {
                return 302;
            }
            if (vodHpRecmdDtResp.getRet_code() != 0) {
                return vodHpRecmdDtResp.getRet_code();
            }

            HomeAllOnePageResp.HomeAllOnePageData vodHomeAllOnePageData = vodHpRecmdDtResp.getData();
            // An empty or missing list is status 1, which onPostExecute still follows with
            // building the pages.
            if (vodHomeAllOnePageData == null || vodHomeAllOnePageData.getAll_drama_list() == null || vodHomeAllOnePageData.getAll_drama_list().size() == 0) {
                return 1;
            }
            List<HomeAllOnePageResp.AllDramaList> allDramaLists = vodHomeAllOnePageData.getAll_drama_list();

            if (allDramaLists == null) {
                return 2;
            }

            for (HomeAllOnePageResp.AllDramaList allDramaList : allDramaLists) {

                List<VodCateInfo> vodCateInfoList = allDramaList.getType_cate_list();

                // keep only categories that contain dramas
                List<VodCateInfo> result = new ArrayList<VodCateInfo>();
                // A category with a null or empty drama list is neither stored nor shown. For
                // example, of categories A (3 dramas), B (0) and C (null), only A is kept.
                for (VodCateInfo vodCateInfo : vodCateInfoList) {

                    List<DramaInfo> dramaInfoList = vodCateInfo.getDrama_list();
                    if (dramaInfoList != null && dramaInfoList.size() > 0) {
                        // Each kept category's dramas are also stored in MyApplication under its
                        // cateid and name, separately from the per-type category list.
                        MyApplication.getInstance().addDramaList(vodCateInfo.getCateid(), vodCateInfo.getCatename(), dramaInfoList);
                        result.add(vodCateInfo);
                    }
                }

                // order categories by their sequence number
                Collections.sort(result, (VodCateInfo vodCateInfo, VodCateInfo t1) -> {

                    // Sorts in ascending seq order: seqs 3, 1, 2 become 1, 2, 3. Collections.sort
                    // is stable, so categories with equal seq keep the order they had after
                    // filtering.
                    if (vodCateInfo.getSeq() < t1.getSeq()) {
                        return -1;
                    } else if (vodCateInfo.getSeq() == t1.getSeq()) {
                        return 0;
                    }
                    return 1;
                });

                // The type name chooses the map key that the matching page is given as its
                // videoType in initFragment. "recommend" uses the literal 10, and any other name
                // is skipped.
                if (allDramaList.getType_name().equals("recommend")) {
                    MyApplication.getInstance().addCateMap(10, result);
                } else if (allDramaList.getType_name().equals("movies")) {
                    MyApplication.getInstance().addCateMap(CommonConstant.VideoType.VOD, result);
                } else if (allDramaList.getType_name().equals("series")) {
                    MyApplication.getInstance().addCateMap(CommonConstant.VideoType.SERIES, result);
                } else if (allDramaList.getType_name().equals("animes")) {
                    MyApplication.getInstance().addCateMap(CommonConstant.VideoType.ANIME, result);
                }

            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

            super.onPostExecute(result);
            // Status 1 posts 303 to EventBus and status 2 shows a toast. Status 2 returns early,
            // so the pages are not built and the loading dialog stays up. Any other non-zero code
            // is posted as-is, and the pages are still built.
            if (result == 1) {

                EventBus.getDefault().post(303);
            } else if (result == 2) {

                Toast.makeText(getBaseContext(), getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
                return;

            } else if (result != 0) {

                EventBus.getDefault().post(result);
            }

            initFragment();

            hideLoading();

        }

    }

    /**
     * Every title tab has this activity as both its focus and click listener, so D-pad focus and
     * taps both lead to changePage.
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.main_viewPager);
        title_recommend = (TextView) findViewById(R.id.title_recommend);
        title_movies = (TextView) findViewById(R.id.title_movies);
        title_series = (TextView) findViewById(R.id.title_series);
        title_anime = (TextView) findViewById(R.id.title_anime);
        title_live = (TextView) findViewById(R.id.title_live);

        title_recommend.setOnFocusChangeListener(this);
        title_movies.setOnFocusChangeListener(this);
        title_series.setOnFocusChangeListener(this);
        title_anime.setOnFocusChangeListener(this);
        title_live.setOnFocusChangeListener(this);

        title_recommend.setOnClickListener(this);
        title_movies.setOnClickListener(this);
        title_series.setOnClickListener(this);
        title_anime.setOnClickListener(this);
        title_live.setOnClickListener(this);

        mStatusBar = (StatusBar) findViewById(R.id.status_bar);

    }

    // keeps the title bar in sync with the selected page
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            reSetTitleState();
            changeTitleState(position);

        }


    };

    /**
     * Main-thread timer for two jobs: showing the next text ad and closing the 3-second
     * double-back window.
     */
    private Handler mhandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SHOW_AD_TEXT:
                    showTextAd();
                    break;

                case MSG_EXIT_MSG_TEXT:
                    // Reached 3 seconds after the first back press; a press after this counts as a
                    // first press again.
                    isLogout = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called on every onStart. If ErrorMessages.currentHost is empty, it relaunches MainActivity
     * with isReLogin false.
     */
    private void initData() {
        isLogout = false;
        if (TextUtils.isEmpty(com.lanvelor.jni.ErrorMessages.currentHost)) {
            reInitApp(false);
        }
    }

    /**
     * Turns a result code sent from a background task into a toast on the UI thread.
     */
    private Handler videoResultHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            logger.i("videoResultHandler what=" + msg.what);
            if (videoResultHandler == null) {
                return;
            }
            switch (msg.what) {
                // Code 107 is handled silently, with no toast.
                case 107:
                    break;

                case 101:
                    Toast.makeText(context, com.lanvelor.jni.ErrorMessages.getErrorMessage(context, 101), Toast.LENGTH_LONG).show();
                    break;

                default:
                    Toast.makeText(context, com.lanvelor.jni.ErrorMessages.getErrorMessage(context, msg.what), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private void showLoadding() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Starts MainActivity in a new task and passes isReLogin as an extra. It does not finish this
     * activity; callers that need that call finish themselves.
     */
    private void reInitApp(boolean isReLogin) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isReLogin", isReLogin);
        startActivity(intent);
    }

    /**
     * The loading dialog is shown before the task starts and is hidden in
     * CategoryAsyncTask.onPostExecute.
     */
    private void loadData() {
        showLoadding();

        (new CategoryAsyncTask()).execute();

    }

    /**
     * Page order here (recommend, movies, series, anime, live) must match the indexes 0 to 4 used
     * by changePage, changeTitleState and fragments.get(getCurrentItem()). Each VodContentFragment
     * gets the same videoType key CategoryAsyncTask used to store its categories.
     */
    private void initFragment() {

        recommendFragment = new VodContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("videoType", 10);
        recommendFragment.setArguments(bundle);

        moviesFragment = new VodContentFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("videoType", CommonConstant.VideoType.VOD);
        moviesFragment.setArguments(bundle1);

        seriesFragment = new VodContentFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("videoType", CommonConstant.VideoType.SERIES);
        seriesFragment.setArguments(bundle2);

        animeFragment = new VodContentFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("videoType", CommonConstant.VideoType.ANIME);
        animeFragment.setArguments(bundle3);

        fragments = new ArrayList<BaseFragment>();
        fragments.clear();
        fragments.add(recommendFragment);
        fragments.add(moviesFragment);
        fragments.add(seriesFragment);
        fragments.add(animeFragment);
        fragments.add(new LiveFragment());

        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager());
        // A limit of 4 keeps all five pages in memory (the current page plus four others), so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(fragmentAdapter);
        fragmentAdapter.notifyData(fragments);
        // The listener is added after the adapter is set, so the first page is selected directly
        // below and title_recommend is focused by hand.
        mViewPager.addOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(0, false);
        title_recommend.requestFocus();

    }

    /**
     * Marks the title at the given pager index as selected and gives it focus; indexes outside 0
     * to 4 do nothing. Positions 0 to 3 also make the title focusable in touch mode so that
     * requestFocus works after a touch.
     */
    public void changeTitleState(int position) {

        switch (position) {

            case 0:
                title_recommend.setSelected(true);
                title_recommend.setFocusable(true);
                title_recommend.setFocusableInTouchMode(true);
                title_recommend.requestFocus();
                break;

            case 1:
                title_movies.setSelected(true);
                title_movies.setFocusable(true);
                title_movies.setFocusableInTouchMode(true);
                title_movies.requestFocus();
                break;

            case 2:
                title_series.setSelected(true);
                title_series.setFocusable(true);
                title_series.setFocusableInTouchMode(true);
                title_series.requestFocus();
                break;

            case 3:
                title_anime.setSelected(true);
                title_anime.setFocusable(true);
                title_anime.setFocusableInTouchMode(true);
                title_anime.requestFocus();
                break;

            case 4:
                title_live.setSelected(true);
                title_live.requestFocus();
                break;
        }
    }

    /**
     * Clears the selected state of all title items.
     */
    private void reSetTitleState() {
        title_recommend.setSelected(false);
        title_movies.setSelected(false);
        title_series.setSelected(false);
        title_anime.setSelected(false);
        title_live.setSelected(false);
    }

    /**
     * Maps a title view's id to its pager index and jumps there without animation. Views with
     * other ids are ignored, and nothing happens once the activity is finishing.
     */
    private void changePage(View view) {
        if (isFinishing) {
            return;
        }

        switch (view.getId()) {
            case R.id.title_recommend:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.title_movies:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.title_series:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.title_anime:
                mViewPager.setCurrentItem(3, false);
                break;
            case R.id.title_live:
                mViewPager.setCurrentItem(4, false);
                break;

        }
    }

    /**
     * Shows one text ad in the status bar and schedules the next one, so each call keeps the
     * rotation going. Any pending call is removed first, so only one schedule is ever queued.
     */
    private void showTextAd() {
        mhandler.removeMessages(MSG_SHOW_AD_TEXT);
        if (textAdList.size() == 0) {
            // An empty list is refilled from the TEXT entry of adMap. If it is still empty, the
            // bar is cleared and the check repeats every 10 seconds until ads appear.
            if (adMap != null && adMap.get(CommonConstant.AdType.TEXT) != null) {
                textAdList.clear();
                textAdList.addAll(adMap.get(CommonConstant.AdType.TEXT));
            }

            // no text ads available: clear the bar and retry in 10 seconds
            if (textAdList.size() == 0) {
                if (mStatusBar != null) {
                    mStatusBar.updateText("");
                }
                mhandler.sendEmptyMessageDelayed(MSG_SHOW_AD_TEXT, 10 * 1000);
                return;
            }
        }

        if (textAdIndex >= textAdList.size()) {
            textAdIndex = 0;
        }

        try {
            AdInfo adInfo = textAdList.get(textAdIndex);
            String content = adInfo.getText();
            if (!TextUtils.isEmpty(content) && mStatusBar != null) {
                mStatusBar.updateText(content, adInfo.getDuration());
            }

            // Delay until the next ad: a duration under 10000 ms waits 12000 ms, and a longer one
            // waits its duration plus 2000 ms. For example, 5000 gives 12000 and 15000 gives
            // 17000.
            int delay = adInfo.getDuration();
            // show the next ad at least 12 seconds later, otherwise 2 seconds after this one ends
            if (delay < 10 * 1000) {
                delay = 12 * 1000;
            } else {
                delay += 2 * 1000;
            }
            mhandler.sendEmptyMessageDelayed(MSG_SHOW_AD_TEXT, delay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The index still advances when showing fails. A bad entry is skipped on the next call,
        // but no next call is scheduled, because the exception came before
        // sendEmptyMessageDelayed.
        textAdIndex++;
    }

    @Override
    public void onBackPressed() {

        // a second back press within 3 seconds quits
        if (isLogout) {
            logger.i("onBackPressed");
            // Tells the API layer to quit, then waits 500 ms on the UI thread before finishing.
            MyApplication.getInstance().getApi().quit();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
            return;
        }
        // A first press opens the 3-second window, and the handler message closes it again.
        isLogout = true;
        mhandler.sendEmptyMessageDelayed(MSG_EXIT_MSG_TEXT, 3000);
        Toast.makeText(this, getResources().getString(R.string.back_txt), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // After the click switches pages, the now-current page is scrolled back to its top. This
        // is skipped until the pages exist.
        changePage(v);
        if (fragments != null) {
            BaseFragment targetFragment = fragments.get(mViewPager.getCurrentItem());
            targetFragment.scrollViewScrollUp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set before anything else, because the tasks and handlers read it.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_home);
        // The activity registers with EventBus before loading starts, so download, re-login and
        // login-error events reach it from the start.
        EventBus.getDefault().register(this);
        initView();

        registerHomeKeyReceiver(this);
        loadData();
    }

    private HomeWatcherReceiver mHomeKeyReceiver = null;

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS; onDestroy unregisters the receiver stored in
     * mHomeKeyReceiver.
     */
    private void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    @Override
    protected void onDestroy() {
        // The order matters: isFinishing is set first so focus and click callbacks stop, then the
        // receivers and the EventBus subscription are released, and FinishEvent is posted to other
        // subscribers. The process is then killed, so work after that line may not run.
        logger.i("home onDestroy");

        isFinishing = true;
        unregisterReceiver(mHomeKeyReceiver);
        EventBus.getDefault().unregister(this);
        if (mStatusBar != null) {
            mStatusBar.unregReceiver();
        }

        EventBus.getDefault().post(new FinishEvent());
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    /**
     * When a title gains focus, the pager moves to its page and all titles are cleared.
     * onPageSelected then marks the right title again. When focus leaves a title, for example down
     * into a page, that title stays marked as selected.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (isFinishing) {
            return;
        }

        if (hasFocus) {
            changePage(view);
            reSetTitleState();
            if (fragments == null) {
                logger.e("-------fragments==null");
            }
            if (mViewPager == null) {
                logger.e("-------mViewPager==null");
            }
            if (fragments != null) {
                // The current item indexes the fragments list directly, which holds because the
                // list order matches the adapter pages.
                BaseFragment targetFragment = fragments.get(mViewPager.getCurrentItem());
                targetFragment.scrollViewScrollUp();
            }
        } else {
            view.setSelected(true);
        }
    }

    /**
     * initData runs on every start, not only on create, so a missing currentHost is also caught
     * when the activity returns from the background.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Tracks the app update download and offers to install it when complete.
     *
     * @param downloadInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo downloadInfo) {
        logger.i("onEvent...downloadInfo DownloadStatus=" + downloadInfo.getDownloadStatus() + ", progress=" + downloadInfo.getProgress());
        logger.i("onEvent...downloadInfo pkgname=" + downloadInfo.getPkgName());

        if (downloadInfo.getDownloadStatus() == CommonConstant.DownLoadState.DOWNLOAD_FAIL) {
            MyApplication.getInstance().dismissDowloadProgressInfo();
        } else if (downloadInfo.getDownloadStatus() == CommonConstant.DownLoadState.DOWNLOAD_SUCCESS) {
            MyApplication.getInstance().showDowloadProgressInfo(HomeActivity.this, "100%");

            MyApplication.getInstance().dismissDowloadProgressInfo();
            if (TextUtils.isEmpty(downloadInfo.getFilePath())) {
                logger.i("onEvent...downloadInfo downloadInfo.getFilePath() isEmpty!");
                return;
            }
            File file = new File(downloadInfo.getFilePath());
            if (!file.exists() || file.length() == 0) {
                logger.i("onEvent...downloadInfo file.length() == 0!");
                return;
            }

            String md5 = FileUtil.getMd5FromFileName(downloadInfo.getFilePath());
            if (!TextUtils.isEmpty(md5)) {
                String newMd5 = FileUtil.getFileMD5(file);
                logger.i("md5=" + md5 + ", newMd5=" + newMd5);
                if (!newMd5.equals(md5)) {
                    FileUtil.deleteDir(DownLoadManage.getInstance().getDownLoadPath(downloadInfo.getPkgName()));
                    return;
                }
            }

            // The progress display is reset to an empty string before the install dialog opens.
            // Dismissal is handled by MyOnDismissListener under request code 101.
            MyApplication.getInstance().showDowloadProgressInfo(HomeActivity.this, "");

            AppUpdateDialog dialog = new AppUpdateDialog(this, DIALOG_APP_UPDATE);
            dialog.setOnDismissListener(new MyOnDismissListener());
            dialog.show(downloadInfo);
        } else if (downloadInfo.getDownloadStatus() == CommonConstant.DownLoadState.DOWNLOADING) {
            MyApplication.getInstance().showDowloadProgressInfo(HomeActivity.this,
                    (int) downloadInfo.getProgress() + "%");
        }

    }

    /**
     * Resets the user data and relaunches MainActivity with isReLogin true, then closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReLoginEvent event) {
        MyApplication.getInstance().initUserData();
        reInitApp(true);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent stateEvent) {

        // The dialog cannot be cancelled or dismissed by touching outside it. Once it is
        // dismissed, MyOnDismissListener finishes this activity under request code 102.
        LoginInfoErrorDialog dialog = new LoginInfoErrorDialog(HomeActivity.this, DIALOG_LOGIN_INFO_REQID, stateEvent);
        dialog.setOnDismissListener(new MyOnDismissListener());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showDialog();
    }

    /**
     * Routes dialog dismissal by request id. A confirmed update dialog launches the package
     * installer for the downloaded file, and the login-error dialog closes the home screen.
     * Dialogs whose request id matches neither code are ignored.
     */
    class MyOnDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {

            if (dialogInterface == null) {
                return;
            }
            BaseDialog baseDialog = (BaseDialog) dialogInterface;
            if (baseDialog.getRequestId() == DIALOG_APP_UPDATE) {
                AppUpdateDialog updateDialog = (AppUpdateDialog) dialogInterface;
                if (updateDialog.isConfirm()) {

                    DownloadInfo downloadInfo = updateDialog.getDownloadInfo();
                    File file = new File(downloadInfo.getFilePath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uriPath = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        uriPath = FileProvider.getUriForFile(MyApplication.getInstance().getContext(), "com.star.cine.fileProvider", file);

                        logger.i("uriPath =" + uriPath.getPath());
                    } else {
                        uriPath = Uri.fromFile(file);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The APK MIME type makes the system open its package installer for this URI.
                    intent.setDataAndType(uriPath, "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            } else if (baseDialog.getRequestId() == DIALOG_LOGIN_INFO_REQID) {
                finish();
            }
        }
    }
}
