/*
 * Shows the details screen for one series. Each time the screen resumes, it reads the drama passed
 * in the launching intent, and a background task fetches its description, episodes and
 * recommendations to fill the page. Episodes are grouped by season into seasonMap and the sorted
 * seasonInfos list. The chosen season's episodes are copied into mConcatVideos, which backs the
 * episode grid, and a clicked episode starts a player with that episode plus the episodes after
 * it. Favorites and watch history go through the DAO singletons, star ratings go through a second
 * background task, and outcomes are posted on the default EventBus. The fetch and rating tasks
 * share one single-thread executor, so they run one after another.
 */
package com.solvetia.ai.vod.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.DramaRating;
import com.lanvelor.model.DramaRatingResp;
import com.lanvelor.model.DramaVideoResp;
import com.lanvelor.model.Stars;
import com.lanvelor.model.VideoInfo;
import com.lanvelor.model.VodDramaRecmdInfo;
import com.lanvelor.model.VodDramaRecmdResp;
import com.lanvelor.model.VodDramaViewResp;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.DramaInfoAdapter;
import com.solvetia.ai.vod.adapter.SeasonGridViewAdapter;
import com.solvetia.ai.vod.adapter.SeriesGridAdapter;
import com.solvetia.ai.vod.dao.FavoriteDao;
import com.solvetia.ai.vod.dao.HistoryDao;
import com.solvetia.ai.vod.model.DramaFavorite;
import com.solvetia.ai.vod.model.DramaHistory;
import com.solvetia.ai.vod.model.FavoriteSeriesEvent;
import com.solvetia.ai.vod.model.SeasonInfo;
import com.solvetia.ai.vod.model.TimeReport;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DeviceUtil;
import com.solvetia.ai.vod.util.DramaUtil;
import com.solvetia.ai.vod.util.GlideUtils;
import com.solvetia.ai.vod.util.MACUtils;
import com.solvetia.ai.vod.util.PreferencesUtils;
import com.solvetia.ai.vod.view.TitleBar;
import com.solvetia.ai.vod.view.roundimage.EasyRoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views marked with ViewInject are bound by id. A click value names the public method of this
 * class that receives that view's clicks, so renaming playVideo, addFavorite or AddReviews means
 * changing the annotations too.
 */
@SuppressLint("NewApi")
public class SeriesDetailsActivity extends BaseActivity {

    @ViewInject(id = R.id.titlebar)
    private TitleBar titlebar;

    @ViewInject(id = R.id.video_iv)
    private EasyRoundImageView img_mv;
    @ViewInject(id = R.id.video_name_tv)
    private TextView video_name_tv;
    @ViewInject(id = R.id.video_score_tv)
    private TextView video_score_tv;
    @ViewInject(id = R.id.video_star_tv)
    private TextView video_star_tv;
    @ViewInject(id = R.id.video_type_tv)
    private TextView video_type_tv;
    @ViewInject(id = R.id.release_time_tv)
    private TextView release_time_tv;
    @ViewInject(id = R.id.video_long_tv)
    private TextView video_long_tv;
    @ViewInject(id = R.id.video_director_tv)
    private TextView video_director_tv;
    @ViewInject(id = R.id.video_area_tv)
    private TextView video_area_tv;
    @ViewInject(id = R.id.vod_video_des)
    private TextView tv_description;

    @ViewInject(id = R.id.video_info_score_tv)
    private TextView video_info_score_tv;
    @ViewInject(id = R.id.loading_iv)
    private ImageView mLoadingAnim;
    /**
     * Clicks go to playVideo, which starts the first episode of the lowest season.
     */
    @ViewInject(click = "playVideo", id = R.id.play_status)
    private ImageView play_status;
    /**
     * Clicks go to addFavorite, which toggles the favorite and swaps this icon between the two
     * drawables.
     */
    @ViewInject(click = "addFavorite", id = R.id.fav_status)
    private ImageView fav_status;
    /**
     * Focusing or clicking this arrow expands the full description in video_des. Its focusability
     * is switched off while the recommendation grid is in use and switched back on when the page
     * returns to the top.
     */
    @ViewInject(id = R.id.more_video_des)
    private ImageView more_video_des;
    @ViewInject(id = R.id.video_des)
    private TextView video_des;
    @ViewInject(id = R.id.concatenation_grid)
    private GridView mConcatGridShow;
    @ViewInject(id = R.id.ll_season_navigation)
    private RelativeLayout ll_season_navigation;
    @ViewInject(id = R.id.ll_arrow_left)
    private ImageView ll_arrow_left;
    @ViewInject(id = R.id.ll_arrow_right)
    private ImageView ll_arrow_right;
    @ViewInject(id = R.id.season_list)
    private GridView seasonGridView;
    private SeasonGridViewAdapter seasonAdapter;

    @ViewInject(id = R.id.season_hsv)
    private HorizontalScrollView season_hsv;

    @ViewInject(id = R.id.recommend_ll)
    private LinearLayout recommend_ll;
    @ViewInject(id = R.id.recommend_more)
    private GridView recommend_more;
    private DramaInfoAdapter videoInfoAdapter;
    @ViewInject(id = R.id.recommend_hsv)
    private HorizontalScrollView recommend_hsv;

    @ViewInject(id = R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(id = R.id.reviews_status_ll)
    private LinearLayout reviews_status_ll;

    /**
     * All four star icons share AddReviews, which maps the clicked view id to a rating from 1 to
     * 4.
     */
    @ViewInject(click = "AddReviews", id = R.id.stars_one)
    private ImageView stars_one;
    @ViewInject(id = R.id.stars_one_tv)
    private TextView stars_one_tv;
    @ViewInject(click = "AddReviews", id = R.id.stars_two)
    private ImageView stars_two;
    @ViewInject(id = R.id.stars_two_tv)
    private TextView stars_two_tv;
    @ViewInject(click = "AddReviews", id = R.id.stars_three)
    private ImageView stars_three;
    @ViewInject(id = R.id.stars_three_tv)
    private TextView stars_three_tv;
    @ViewInject(click = "AddReviews", id = R.id.stars_four)
    private ImageView stars_four;
    @ViewInject(id = R.id.stars_four_tv)
    private TextView stars_four_tv;


    private SeriesGridAdapter mConcatGridAdapter;
    /**
     * The episode grid shows 15 episodes per row whatever the season length.
     */
    private static final int CONCAT_GRID_COLUMNS = 15;

    /**
     * Holds one entry per distinct season, sorted ascending by season number after each fetch.
     * Positions in this list are what seasonListPrePostion and the season grid use.
     */
    private List<SeasonInfo> seasonInfos = new ArrayList<>();
    /**
     * This is the same list instance handed to the episode grid adapter. changeSeasonMenu refills
     * it in place rather than replacing it.
     */
    private ArrayList<VideoInfo> mConcatVideos = new ArrayList<VideoInfo> ();
    /**
     * Single-thread executor, so the details fetch and any rating submission run one after another
     * in submission order. After shutdown in onDestroy, tasks already queued still run but no new
     * ones are accepted.
     */
    private ExecutorService mCachedThreadPool = Executors.newSingleThreadExecutor();

    private DramaInfo dramaInfo;

    private DramaHistory dramaHistory;

    private DramaFavorite dramaFavorite;
    /**
     * Maps a season number to that season's episodes; each list is sorted by episode after a
     * fetch.
     */
    private Map<Integer, List<VideoInfo>> seasonMap = new HashMap<Integer, List<VideoInfo>>();
    private List<DramaInfo>	vodVideos = new ArrayList<>();
    private String appname = "";
    private String version = "";
    private String mac = "";
    private int videoType;
    /**
     * Index of the selected season in seasonInfos. It survives resumes, so a season the user
     * picked stays selected when the data reloads, unless the watch history names a season that is
     * present.
     */
    private int seasonListPrePostion = 0;
    /**
     * Pixel step per recommendation item, used to scroll recommend_hsv. It stays 0 until the
     * recommendation grid is laid out, so scrolling before then has no effect.
     */
    private int recommendScrollWith = 0;
    /**
     * Pixel step per season item for scrolling season_hsv, set in setSeasondGridView.
     */
    private int seasonScrollWith = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_details);
    }

    @Override
    protected void onDestroy() {
        if (titlebar != null) {
            titlebar.unregReceiver();
        }
        mCachedThreadPool.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initData();
    }

    private void getSeasonInfo(){
        // 获取推荐视频列表  服务器数据
        RecommendAsyncTask videoTask = new RecommendAsyncTask();
        videoTask.executeOnExecutor(mCachedThreadPool);
    }

    private void initData() {

        Intent intent = getIntent();
        dramaInfo = intent.getParcelableExtra("dramaInfo");
        String parentTitle = intent.getStringExtra("title");
        videoType = intent.getIntExtra("videoType", CommonConstant.VideoType.SERIES);
        if(dramaInfo == null){
            finish();
            return;
        }
        // The title is the drama name alone, or "parent --> name" when the caller passed a title.
        if(TextUtils.isEmpty(parentTitle)){
            title = dramaInfo.getDname();
        }else{
            title = parentTitle + " --> " + dramaInfo.getDname();
        }
        titlebar.setTitle(title);

        // The fetch is only queued here. The favorite icon, history and header fields below are
        // set on this thread before its result arrives.
        getSeasonInfo();

        // A stored favorite record decides the icon; addFavorite later toggles this same field.
        dramaFavorite = FavoriteDao.getInstance().getDramaFavoriteByDramaId(dramaInfo.getDid());
        if(dramaFavorite == null){
            fav_status.setImageResource(R.drawable.favorite);
        } else {
            fav_status.setImageResource(R.drawable.favorited);
        }

        // Loaded here so that setSeasondGridView can preselect the season last watched.
        dramaHistory = HistoryDao.getInstance().getDramaHistoryByDramaId(dramaInfo.getDid());
        mac = MACUtils.getMac();
        appname = getResources().getString(R.string.app_name);
        version = DeviceUtil.getVersionCode();

        GlideUtils.loadUrlImage(SeriesDetailsActivity.this, img_mv, dramaInfo.getImage());
        video_name_tv.setText(dramaInfo.getDname());
    }

    private void initView() {
        ((AnimationDrawable)mLoadingAnim.getBackground()).start();
        seasonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                seasonListPrePostion = position;
                seasonAdapter.notifyDataSetChanged(seasonListPrePostion, seasonInfos);
                changeSeasonMenu();
            }
        });

        seasonGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position>= 3){
                    season_hsv.scrollTo(seasonScrollWith*(position - 3), 0);
                } else {
                    season_hsv.scrollTo(0, 0);
                }

                // The right arrow is hidden only while the last season is selected.
                if(position == seasonInfos.size()-1){
                    ll_arrow_right.setVisibility(View.INVISIBLE);
                }else{
                    ll_arrow_right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        seasonGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(seasonGridView.getSelectedItemPosition() >= 3){
                        season_hsv.scrollTo(seasonScrollWith*(seasonGridView.getSelectedItemPosition() - 3), 0);
                    } else {
                        season_hsv.scrollTo(0, 0);
                    }
                }
            }
        });

        mConcatGridShow.setNumColumns(CONCAT_GRID_COLUMNS);
        mConcatGridAdapter = new SeriesGridAdapter(SeriesDetailsActivity.this, mConcatVideos);
        mConcatGridShow.setAdapter(mConcatGridAdapter);
        // Episode clicks index into mConcatVideos, so the grid must always display that exact
        // list.
        mConcatGridShow.setOnItemClickListener(new OnConcatGridItemClickListener());

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0){
                    more_video_des.setFocusable(true);
                    more_video_des.setFocusableInTouchMode(true);
                }
            }
        });

        recommend_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local dramaInfo is the clicked recommendation, not the field. The screen
                // closes after opening that drama's details.
                DramaInfo dramaInfo = videoInfoAdapter.getItem(position);
                String title = getResources().getString(R.string.main_title_recommend);
                DramaUtil.showDramaDetails(context, dramaInfo, title, dramaInfo.getMtype());
                finish();
            }
        });
        recommend_more.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same three-item rule as the season strip, but positions 0 to 2 leave
                // the scroll position as it is. Selecting here also takes focus away from the
                // description arrow, so D-pad moves from this row do not land on it.
                if(position >= 3){
                    recommend_hsv.scrollTo(recommendScrollWith*(position - 3), 0);
                }

                more_video_des.setFocusable(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recommend_more.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Every key in the recommendation grid disables the arrow's focus. D-pad up also
                // jumps the page to the top, which lets the scroll listener re-enable it.
                // Returning false leaves normal key handling in place.
                more_video_des.setFocusable(false);
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                    scrollView.scrollTo(0,0);
                }
                return false;
            }
        });

        more_video_des.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    video_des.setVisibility(View.VISIBLE);
                }else{
                    video_des.setVisibility(View.GONE);
                }
            }
        });

        more_video_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(video_des.getVisibility() == View.GONE){
                    video_des.setVisibility(View.VISIBLE);
                }else{
                    video_des.setVisibility(View.GONE);
                }
            }
        });

        // Sections that depend on server data start hidden and are shown as the fetch result fills
        // them. INVISIBLE keeps their space in the layout.
        ll_season_navigation.setVisibility(View.INVISIBLE);
        mConcatGridShow.setVisibility(View.INVISIBLE);
        reviews_status_ll.setVisibility(View.INVISIBLE);
        more_video_des.setVisibility(View.INVISIBLE);
        video_info_score_tv.setVisibility(View.INVISIBLE);
    }

    /**
     * Hidden views become GONE, not INVISIBLE, so they give up their layout space.
     */
    public void setViewVisible(View view, boolean visible){
        if(visible) {
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    // 异步上报剧集观看，失败时最多重试两次
    class TimeReportAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * The response is not used, so a report that fails every attempt is dropped without any
         * message to the user.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            VodDramaViewResp resp = MyApplication.getInstance().getApi().setVodDramaView(dramaInfo.getMtype(), dramaInfo.getDid());
            if (resp == null || resp.getRet_code() != 0)
                resp = MyApplication.getInstance().getApi().setVodDramaView(dramaInfo.getMtype(), dramaInfo.getDid());
            if (resp == null || resp.getRet_code() != 0)
                resp = MyApplication.getInstance().getApi().setVodDramaView(dramaInfo.getMtype(), dramaInfo.getDid());
            return null;
        }
    }

    /**
     * Sends the chosen star rating and, on success, refreshes the score badge and star breakdown
     * with the figures the server returns.
     */
    class ReviewsAsyncTask extends AsyncTask<Integer, Void, DramaRating> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setViewVisible(mLoadingAnim, true);
        }

        @Override
        protected DramaRating doInBackground(Integer... arg0) {
            DramaRatingResp resp = MyApplication.getInstance().getApi().setVodDramaRating(dramaInfo.getMtype(), dramaInfo.getDid(), arg0[0]);
            if (resp == null || resp.getRet_code() != 0)
                resp = MyApplication.getInstance().getApi().setVodDramaRating(dramaInfo.getMtype(), dramaInfo.getDid(), arg0[0]);
            if (resp == null || resp.getRet_code() != 0)
                resp = MyApplication.getInstance().getApi().setVodDramaRating(dramaInfo.getMtype(), dramaInfo.getDid(), arg0[0]);
            // all tries failed without a response
            if(resp==null){
                return null;
            }

            if(resp.getRet_code()!=0){
                EventBus.getDefault().post(resp.getRet_code());
                return null;
            }
            DramaRating data = resp.getData();
            if(data==null) {
                EventBus.getDefault().post(303);
                return null;
            }

            return data;
        }

        @Override
        protected void onPostExecute(DramaRating data) {
            super.onPostExecute(data);
            setViewVisible(mLoadingAnim, false);
            if(data !=null){
                data.setDramaid(dramaInfo.getDid());
                initRantingval(data.getRatingval());
                initStarsView(data.getStars());
                Toast.makeText(context, context.getResources().getString(R.string.reviews_success),
                        Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(data);
            }else{
                Toast.makeText(context, context.getResources().getString(R.string.reviews_fail),
                        Toast.LENGTH_LONG).show();
            }

            // Runs after both success and failure. Once a rating has been attempted, AddReviews
            // ignores star clicks because it checks focusability, and nothing in this class makes
            // the stars focusable again.
            stars_one.setFocusable(false);
            stars_two.setFocusable(false);
            stars_three.setFocusable(false);
            stars_four.setFocusable(false);

        }
    }

    //获取剧集详情、分集及推荐列表
    class RecommendAsyncTask extends AsyncTask<Void, Void, DramaVideoResp> {
        @Override
        protected void onPreExecute() {
            setViewVisible(mLoadingAnim, true);
            super.onPreExecute();
        }

        @Override
        protected DramaVideoResp doInBackground(Void... arg0) {
            VodDramaRecmdResp resp =
                    MyApplication.getInstance().getApi().getVodDramaRecmdList(dramaInfo.getMtype(), dramaInfo.getDid());
            if(resp==null){
                return null;
            }
            if(resp.getRet_code()!=0){
                EventBus.getDefault().post(resp.getRet_code());
                return null;
            }
            DramaVideoResp data = resp.getData();
            if(data==null) {
                EventBus.getDefault().post(303);
                return null;
            }

            return data;
        }

        @Override
        protected void onPostExecute(DramaVideoResp data) {
            super.onPostExecute(data);
            setViewVisible(mLoadingAnim, false);
            if(data == null){
                Toast.makeText(context, context.getResources().getString(R.string.no_data),
                        Toast.LENGTH_LONG).show();
                return;
            }

            initSeasonDate(data);
            initDramaInfo(data);
            initRecommendView(data);
            initStarsView(data.getStars());
        }
    }

    /**
     * Each header label uses its format string with the server value, or with a single space when
     * the value is empty, so the label still appears.
     */
    private void initDramaInfo(DramaVideoResp data) {
        if(!TextUtils.isEmpty(data.getDesc())){
            tv_description.setText(data.getDesc());
            video_des.setText(data.getDesc());
            // The expand arrow appears only when there is a description to expand.
            more_video_des.setVisibility(View.VISIBLE);
        }else{
            more_video_des.setVisibility(View.GONE);
        }

        String date = data.getRdate();
        if(!TextUtils.isEmpty(date)){
            String format = String.format(getResources().getString(R.string.video_release_time), date);
            release_time_tv.setText(format);
        }else{
            String format = String.format(getResources().getString(R.string.video_release_time), " ");
            release_time_tv.setText(format);
        }

        String duration = data.getDuration();
        if (!TextUtils.isEmpty(duration)) {
            String format = String.format(getResources().getString(R.string.video_long2), duration);
            video_long_tv.setText(format);
        } else {
            String format = String.format(getResources().getString(R.string.video_long2), " ");
            video_long_tv.setText(format);
        }
        String director = data.getDirector();
        if (!TextUtils.isEmpty(director)) {
            String format = String.format(getResources().getString(R.string.video_director), director);
            video_director_tv.setText(format);
        } else {
            String format = String.format(getResources().getString(R.string.video_director), " ");
            video_director_tv.setText(format);
        }

        String country = data.getCountry();
        if (!TextUtils.isEmpty(country)) {
            String format = String.format(getResources().getString(R.string.video_area), country);
            video_area_tv.setText(format);
        } else {
            String format = String.format(getResources().getString(R.string.video_area), " ");
            video_area_tv.setText(format);
        }

        String type = data.getCatename();
        if (!TextUtils.isEmpty(type)) {
            String format = String.format(getResources().getString(R.string.video_type), type);
            video_type_tv.setText(format);
        } else {
            String format = String.format(getResources().getString(R.string.video_type), " ");
            video_type_tv.setText(format);
        }

        String actor = data.getActors();
        if (!TextUtils.isEmpty(actor)) {
            String format = String.format(getResources().getString(R.string.video_star), actor);
            video_star_tv.setText(format);
        } else {
            String format = String.format(getResources().getString(R.string.video_star), " ");
            video_star_tv.setText(format);
        }

        // The server rating also drives the score badge and score label.
        initRantingval(data.getRtval());
    }

    private void initRantingval(String rtval) {
        // Empty or non-positive ratings hide the badge and leave video_score_tv unchanged.
        // Otherwise the badge is capped at "10" while video_score_tv shows the raw value; "12.5"
        // gives a badge of 10 and a label with 12.5.
        if(TextUtils.isEmpty(rtval) || Float.valueOf(rtval)<= 0){
            video_info_score_tv.setVisibility(View.INVISIBLE);
        }else{
            if(Float.valueOf(rtval) >= 10){
                video_info_score_tv.setText("10");
            }else{
                video_info_score_tv.setText(rtval);
            }

            if (!TextUtils.isEmpty(rtval)) {
                String format = String.format(getResources().getString(R.string.video_score), rtval);
                video_score_tv.setText(format);
            } else {
                String format = String.format(getResources().getString(R.string.video_score), " ");
                video_score_tv.setText(format);
            }


            video_info_score_tv.setVisibility(View.VISIBLE);
        }
    }

    private void initStarsView(Stars stars) {
        // Null stars hide the breakdown. Each label shows the count and its share, rounded to the
        // nearest percent by adding 0.5 before truncating; counts 3, 1, 0, 0 give 75%, 25%, 0% and
        // 0%. Rounded shares need not add up to 100.
        if(stars !=null){
            reviews_status_ll.setVisibility(View.VISIBLE);
            double s1 = stars.getStars1();
            double s2 = stars.getStars2();
            double s3 = stars.getStars3();
            double s4 = stars.getStars4();
            double total = s1+s2+s3+s4;
            // With no votes at all, only the zero counts are shown, which avoids dividing by zero.
            if(total == 0){
                stars_one_tv.setText(String.valueOf((int)s1));
                stars_two_tv.setText(String.valueOf((int)s2));
                stars_three_tv.setText(String.valueOf((int)s3));
                stars_four_tv.setText(String.valueOf((int)s4));
            }else{
                String s1_percent = (int)(s1*100d/ total + 0.5) + "%";
                String s2_percent = (int)(s2*100d/ total + 0.5) + "%";
                String s3_percent = (int)(s3*100d/ total + 0.5) + "%";
                String s4_percent = (int)(s4*100d/ total + 0.5) + "%";

                // The count is printed straight from the getter, not from the double locals above.
                stars_one_tv.setText(stars.getStars1() + "(" + s1_percent + ")");
                stars_two_tv.setText(stars.getStars2() + "(" + s2_percent +")");
                stars_three_tv.setText(stars.getStars3() + "(" + s3_percent +")");
                stars_four_tv.setText(stars.getStars4() + "(" + s4_percent +")");
            }
        }else{
            reviews_status_ll.setVisibility(View.INVISIBLE);
        }
    }

    private void initRecommendView(DramaVideoResp data) {
        // When recommendation info is missing or its list is empty, this method returns without
        // touching the recommendation row.
        VodDramaRecmdInfo recmdInfo = data.getDrama_recmd_info();
        if (recmdInfo != null) {
            List<DramaInfo> recommendList = recmdInfo.getDrama_list();
            if(recommendList == null || recommendList.size() == 0){
                return;
            }

            // Removes the current drama from its own recommendations. Only the first match is
            // dropped, and the server's list is changed in place before it becomes vodVideos.
            for (int i = 0; i < recommendList.size(); i++) {
                if(dramaInfo.getDid() == recommendList.get(i).getDid()){
                    recommendList.remove(i);
                    break;
                }
            }
            vodVideos = recommendList;
            setRecommendGridView();
        }
    }

    private void setRecommendGridView() {
        // Lays all recommendations out as one row: the grid gets one column per item and an
        // explicit width of count times (column width plus spacing), which the enclosing
        // horizontal scroll view then scrolls. For example, a 386-pixel column with spacing 10
        // gives a 396-pixel step, and 5 items give a 1980-pixel grid.
        recommend_ll.setVisibility(View.VISIBLE);

        int count = vodVideos.size();
        int columnWidthDp = DeviceUtil.px2dp(context, getResources().getDimension(R.dimen._193px_in720p));
        int spaceDp = DeviceUtil.px2dp(context, getResources().getDimension(R.dimen._10px_in720p));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        float columnWidth = columnWidthDp*density;
        float space = spaceDp;
        float witdh = columnWidth + space;
        recommendScrollWith = (int)witdh;
        float gridWitht = witdh*count;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) gridWitht,
                LinearLayout.LayoutParams.MATCH_PARENT);
        recommend_more.setLayoutParams(params);
        recommend_more.setColumnWidth((int) columnWidth);
        recommend_more.setHorizontalSpacing(spaceDp);
        recommend_more.setStretchMode(GridView.NO_STRETCH);
        recommend_more.setNumColumns(count);
        videoInfoAdapter = new DramaInfoAdapter(context, vodVideos);
        recommend_more.setAdapter(videoInfoAdapter);
        videoInfoAdapter.notifyDataSetChanged(vodVideos);
        // Once recommendations are shown, the arrow can take focus again.
        more_video_des.setFocusable(true);
        more_video_des.setFocusableInTouchMode(true);
    }


    private void initSeasonDate(DramaVideoResp data) {
        // Groups the flat episode list by season. The first episode of each season number creates
        // that season's list in seasonMap and one SeasonInfo named by the number plus the season
        // string, so seasonInfos has exactly one entry per distinct season. Both structures are
        // cleared first because onResume reruns the fetch.
        List<VideoInfo> vioList = data.getDrama_info();
        seasonMap.clear();
        this.seasonInfos.clear();
        for (int i = 0; i < vioList.size(); i++) {
            int season = vioList.get(i).getSeason();
            if(seasonMap.containsKey(season)){
                seasonMap.get(season).add(vioList.get(i));
            }else{
                List<VideoInfo> seriesVodList = new ArrayList<>();
                seriesVodList.add(vioList.get(i));
                seasonMap.put(season, seriesVodList);
                SeasonInfo seasonInfo = new SeasonInfo();
                seasonInfo.setSeason(season);
                seasonInfo.setSeasonName(season + getResources().getString(R.string.season));
                this.seasonInfos.add(seasonInfo);
            }
        }

        // Seasons are sorted ascending by number, and each season's episodes ascending by episode
        // number, so index 0 is the lowest season and its first episode. With no episodes, the
        // season strip and episode grid stay hidden.
        if (seasonInfos != null && seasonInfos.size() > 0) {
            Collections.sort(this.seasonInfos, new Comparator<SeasonInfo>() {
                @Override
                public int compare(SeasonInfo arg0, SeasonInfo arg1) {
                    return arg0.getSeason().compareTo(arg1.getSeason());
                }
            });

            for (SeasonInfo seasonInfo : seasonInfos) {
                List<VideoInfo> seasonSeriesInfoNew = seasonMap.get(seasonInfo.getSeason());
                Collections.sort(seasonSeriesInfoNew, new Comparator<VideoInfo>() {
                    @Override
                    public int compare(VideoInfo arg0, VideoInfo arg1) {
                        return Integer.valueOf(arg0.getEpisode()).compareTo(Integer.valueOf(arg1.getEpisode()));
                    }
                });

                seasonMap.put(seasonInfo.getSeason(), seasonSeriesInfoNew);
            }
            setSeasondGridView();
        }
    }

    private void setSeasondGridView(){
        // Uses the same single-row layout as setRecommendGridView, with narrower columns and wider
        // spacing, and stores the per-item step used to scroll the season strip.
        ll_season_navigation.setVisibility(View.VISIBLE);
        mConcatGridShow.setVisibility(View.VISIBLE);

        int count = seasonInfos.size();
        int columnWidthDp = DeviceUtil.px2dp(context, getResources().getDimension(R.dimen._90px_in720p));
        int spaceDp = DeviceUtil.px2dp(context, getResources().getDimension(R.dimen._15px_in720p));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        float columnWidth = columnWidthDp * density;
        float space = spaceDp;
        float witdh = columnWidth + space;
        seasonScrollWith = (int) witdh;
        float gridWitht = witdh * count;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) gridWitht,
                LinearLayout.LayoutParams.MATCH_PARENT);
        seasonGridView.setLayoutParams(params);
        seasonGridView.setColumnWidth((int)columnWidth);
        seasonGridView.setHorizontalSpacing(spaceDp);
        seasonGridView.setStretchMode(GridView.NO_STRETCH);
        seasonGridView.setNumColumns(count);
        // Reuses the history read in initData and reads it again only if none was found then.
        if (dramaHistory == null)
            dramaHistory = HistoryDao.getInstance().getDramaHistoryByDramaId(dramaInfo.getDid());

        // If the last watched season is present, its index becomes the selection. Otherwise the
        // previous index is kept, which starts at 0.
        if(dramaHistory != null){
            for (int i = 0; i < seasonInfos.size(); i++) {
                if(dramaHistory.getSeason() == seasonInfos.get(i).getSeason()){
                    seasonListPrePostion = i;
                    break;
                }
            }
        }

        seasonAdapter = new SeasonGridViewAdapter(context, seasonInfos);
        seasonGridView.setAdapter(seasonAdapter);
        // Marks the selected season in the adapter, moves the grid selection to it and loads its
        // episodes.
        seasonAdapter.notifyDataSetChanged(seasonListPrePostion, seasonInfos);
        seasonGridView.setSelection(seasonListPrePostion);
        changeSeasonMenu();
    }

    private void changeSeasonMenu() {
        // seasonListPrePostion must be a valid index into seasonInfos. The season's episodes are
        // copied into the shared list, the adapter is given the drama id, and then it is redrawn.
        SeasonInfo seasonInfo = seasonInfos.get(seasonListPrePostion);
        this.mConcatVideos.clear();
        this.mConcatVideos.addAll(seasonMap.get(seasonInfo.getSeason()));
        if (dramaInfo != null)
            mConcatGridAdapter.setDramaId(dramaInfo.getDid());
        mConcatGridAdapter.notifyDataSetChanged(this.mConcatVideos);
    }

    class OnConcatGridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            logger.i( "OnConcatGridItemClickListener");
            // position is an index into the episodes of the season currently displayed.
            VideoInfo videoInfo = mConcatVideos.get(position);
            logger.i("selectpos:" + position);
            startPlay(videoInfo);
        }

    }

    private void startPlay(VideoInfo videoInfo){
        try {
            // The episode's bit rate is saved to preferences before the URL check, so it is stored
            // even when playback is refused for an empty URL.
            PreferencesUtils.getInstance().putInt("sp_ratekbps", videoInfo.getRatekbps());
            String url = videoInfo.getP2purl();

            if(TextUtils.isEmpty(url)){
                Toast.makeText(context,
                        context.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("dramaInfo", dramaInfo);
            intent.putExtra("videoInfo", videoInfo);
            if (seasonInfos != null) {
                // 当前集及其后所有季的剧集
                ArrayList<VideoInfo> seasonSeries = new ArrayList<VideoInfo>();
                // Seasons below the chosen episode's season are skipped, and so are earlier
                // episodes of its own season. With seasons 1 to 3 and S2E3 chosen, the queue is
                // S2E3 to the end of season 2, then all of season 3, in sorted order.
                for (int i = 0; i < seasonInfos.size(); i++) {
                    if (seasonInfos.get(i).getSeason() >= videoInfo.getSeason()) {
                        List<VideoInfo> seriesList = seasonMap.get(seasonInfos.get(i).getSeason());
                        for (VideoInfo episode : seriesList) {
                            if (episode.getSeason() == videoInfo.getSeason() && episode.getEpisode() < videoInfo.getEpisode()){
                                continue;
                            }
                            seasonSeries.add(episode);
                        }
                    }
                }
                intent.putParcelableArrayListExtra("series_season", seasonSeries);
            }
            // The ExoPlayer type also receives the current season's episodes. With the ijk type,
            // only the cross-season playlist is sent. Any exception in this method, including one from
            // startActivity, is only logged.
            if(DeviceUtil.vodPlayerType == CommonConstant.PlayerType.EXO_PLAYER){
                intent.setClass(SeriesDetailsActivity.this, VodPlayerActivity.class);
                if (mConcatVideos != null)
                    intent.putParcelableArrayListExtra("episodes_list", mConcatVideos);
            }else if(DeviceUtil.vodPlayerType == CommonConstant.PlayerType.IJK_PLAYER){
                intent.setClass(SeriesDetailsActivity.this, IjkVodPlayerActivity.class);
            }
            startActivity(intent);
        }catch (Exception e){
            logger.e(e.toString());
        }
    }


    public void playVideo(View v){

        // Starts the first episode of the lowest season, which is index 0 of both lists after
        // sorting. It does nothing before the fetch has produced seasons.
        if(seasonInfos == null || seasonInfos.size() == 0)
            return;

        SeasonInfo seasonInfo = seasonInfos.get(0);
        List<VideoInfo> seriesSeason = seasonMap.get(seasonInfo.getSeason());
        VideoInfo videoInfo = seriesSeason.get(0);
        startPlay(videoInfo);
    }

    private void savePlayHistoryByMiragePlayer(VideoInfo videoInfo) {
        if (dramaHistory == null) {
            dramaHistory = new DramaHistory();
            dramaHistory.setDramaname(dramaInfo.getDname());
            dramaHistory.setDramaid(dramaInfo.getDid());
            dramaHistory.setVideotype(dramaInfo.getMtype());
            dramaHistory.setSeason(videoInfo.getSeason());
            if(!TextUtils.isEmpty(dramaInfo.getRtval())){
                dramaHistory.setScore(Float.parseFloat(dramaInfo.getRtval()));
            }else{
                dramaHistory.setScore(0);
            }
            dramaHistory.setNum(videoInfo.getEpisode());
            dramaHistory.setImage(dramaInfo.getImage());
            dramaHistory.setDate(DeviceUtil.DEFAULT_SDF.format(new Date(System.currentTimeMillis())));
        }

        HistoryDao.getInstance().saveOrUpdateDramaHistory(dramaHistory);
    }

    public void addFavorite(View view){
        // Toggles the favorite. A missing record is built from dramaInfo with category 1 and
        // saved; an existing one is deleted by drama id and the field is cleared. The date uses
        // the yyyy-MM-dd HH:mm:ss pattern in the default locale.
        if(dramaInfo == null)
            return;
        if(dramaFavorite == null){
            dramaFavorite = DramaUtil.changeToDramaFavorite(dramaInfo);
            dramaFavorite.setCateid(1);
            dramaFavorite.setCate("");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  Locale.getDefault());
            String date = sdf.format(new Date(System.currentTimeMillis()));
            dramaFavorite.setDate(date);
            FavoriteDao.getInstance().saveOrUpdateDramaFavorite(dramaFavorite);

            fav_status.setImageResource(R.drawable.favorited);
            Toast.makeText(context,
                    R.string.video_add_favorite, Toast.LENGTH_LONG).show();
        } else {
            dramaFavorite = null;
            FavoriteDao.getInstance().deleteDramaFavoriteByDramaId(dramaInfo.getDid());
            fav_status.setImageResource(R.drawable.favorite);
            Toast.makeText(context,
                    R.string.video_cancel_favorite, Toast.LENGTH_LONG).show();
        }

        // Posted after both adding and removing.
        EventBus.getDefault().post(new FavoriteSeriesEvent());
    }

    public void AddReviews(View view) {
        // Ignores clicks once ReviewsAsyncTask has finished and made the stars unfocusable.
        if(!view.isFocusable())return;
        int ratingval = 0;
        // The rating is 1 to 4 according to the star id; any other view id returns without
        // sending.
        switch (view.getId()){
            case R.id.stars_one:
                ratingval = 1;
                break;
            case R.id.stars_two:
                ratingval = 2;
                break;
            case R.id.stars_three:
                ratingval = 3;
                break;
            case R.id.stars_four:
                ratingval = 4;
                break;
            default:
                return;
        }

        ReviewsAsyncTask reviewsAsyncTask = new ReviewsAsyncTask();
        // Queued on the shared executor, so it waits for any fetch still in progress.
        reviewsAsyncTask.executeOnExecutor(mCachedThreadPool, ratingval);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeReport timeReport) {
        TimeReportAsyncTask timeReportTask = new TimeReportAsyncTask();
        timeReportTask.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses an expanded description and consumes the key; only a later press
        // reaches the default handling.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            if(video_des.getVisibility() == View.VISIBLE) {
                video_des.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
