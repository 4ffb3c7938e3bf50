/*
 * Shows the details screen for one drama passed in the launching intent, loads its episodes,
 * description, credits, score, star votes and recommendations from the API on a background thread,
 * and lets the user play, rate and favourite it. onCreate builds the views and listeners first,
 * then initData reads the intent, sets the title and favourite icon and starts RecommendAsyncTask,
 * whose onPostExecute feeds the response into initDramaInfo, initRecommendView and initStarsView
 * on the main thread. Rating goes through ReviewsAsyncTask on the same single-thread executor, so
 * the two requests run one after the other. The fields dramaInfo, mConcatVideos and the two
 * adapters are shared state written by these callbacks and read by the click and key handlers.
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
import com.solvetia.ai.vod.adapter.EpisodesGridAdapter;
import com.solvetia.ai.vod.dao.FavoriteDao;
import com.solvetia.ai.vod.dao.HistoryDao;
import com.solvetia.ai.vod.model.DramaFavorite;
import com.solvetia.ai.vod.model.DramaHistory;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint's NewApi check is suppressed for the whole class, so calls such as
 * View.setOnScrollChangeListener, which the platform added in API level 23, are not flagged here.
 */
@SuppressLint("NewApi")
public class MovieDetailsActivity extends BaseActivity {

    @ViewInject(id = R.id.titlebar)
    private TitleBar titlebar;

    @ViewInject(id = R.id.video_iv)
    private EasyRoundImageView img_mv;
    @ViewInject(id = R.id.release_time_tv)
    private TextView release_time_tv;
    @ViewInject(id = R.id.video_des)
    private TextView video_des;
    @ViewInject(id = R.id.video_name_tv)
    private TextView video_name_tv;
    @ViewInject(id = R.id.video_score_tv)
    private TextView video_score_tv;
    @ViewInject(id = R.id.video_long_tv)
    private TextView video_long_tv;
    @ViewInject(id = R.id.video_director_tv)
    private TextView video_director_tv;
    @ViewInject(id = R.id.video_area_tv)
    private TextView video_area_tv;
    @ViewInject(id = R.id.video_type_tv)
    private TextView video_type_tv;
    @ViewInject(id = R.id.video_star_tv)
    private TextView video_star_tv;
    @ViewInject(id = R.id.video_language_grid)
    private GridView videoLanguageGrid;
    @ViewInject(id = R.id.recommend_ll)
    private LinearLayout recommend_ll;
    @ViewInject(id = R.id.recommend_more)
    private GridView recommend_more;

    @ViewInject(id = R.id.ll_arrow_left)
    private ImageView ll_arrow_left;
    @ViewInject(id = R.id.ll_arrow_right)
    private ImageView ll_arrow_right;
    @ViewInject(id = R.id.more_video_des)
    private ImageView more_video_des;

    /**
     * The click attribute names the public handler below that takes the tapped View; playVideo
     * plays the first entry of mConcatVideos.
     */
    @ViewInject(click = "playVideo", id = R.id.play_status)
    private ImageView play_status;
    @ViewInject(click = "addFavorite", id = R.id.fav_status)
    private ImageView fav_status;

    @ViewInject(id = R.id.reviews_status_ll)
    private LinearLayout reviews_status_ll;

    /**
     * All four star buttons share AddReviews, which maps the clicked view id to a rating from 1 to
     * 4.
     */
    @ViewInject(click = "AddReviews", id = R.id.stars_one)
    private ImageView stars_one;
    @ViewInject(click = "AddReviews", id = R.id.stars_two)
    private ImageView stars_two;
    @ViewInject(click = "AddReviews", id = R.id.stars_three)
    private ImageView stars_three;
    @ViewInject(click = "AddReviews", id = R.id.stars_four)
    private ImageView stars_four;

    @ViewInject(id = R.id.stars_one_tv)
    private TextView stars_one_tv;
    @ViewInject(id = R.id.stars_two_tv)
    private TextView stars_two_tv;
    @ViewInject(id = R.id.stars_three_tv)
    private TextView stars_three_tv;
    @ViewInject(id = R.id.stars_four_tv)
    private TextView stars_four_tv;
    @ViewInject(id = R.id.vod_video_des)
    private TextView tv_description;
    @ViewInject(id = R.id.video_info_score_tv)
    private TextView video_info_score_tv;
    @ViewInject(id = R.id.loading_iv)
    private ImageView mLoadingAnim;

    @ViewInject(id=R.id.recommend_hsv)
    private HorizontalScrollView recommend_hsv;
    @ViewInject(id=R.id.scrollView)
    private ScrollView scrollView;

    /**
     * Episode list backing episodesGridAdapter; initDramaInfo appends to it, and the grid click
     * handler and playVideo read it by position, so its order must match the grid.
     */
    private List<VideoInfo> mConcatVideos = new ArrayList<VideoInfo>();
    private EpisodesGridAdapter episodesGridAdapter;
    /**
     * Despite the name this is a single-thread executor: RecommendAsyncTask and ReviewsAsyncTask
     * queue here and run one at a time, and onDestroy shuts it down.
     */
    private ExecutorService mCachedThreadPool = Executors.newSingleThreadExecutor();

    private DramaInfo dramaInfo;
    /**
     * Recommendations shown in recommend_more, replaced by initRecommendView with the server list
     * minus the current drama.
     */
    private List<DramaInfo> vodVideos=new ArrayList<>();
    private DramaInfoAdapter videoInfoAdapter;
    /**
     * Null means the drama is not a favourite; addFavorite toggles between null and a saved
     * record, and the heart icon follows it.
     */
    private DramaFavorite dramaFavorite;
    /**
     * History record looked up in initData; savePlayHistoryByMiragePlayer builds a new one only
     * when this is still null.
     */
    private DramaHistory dramaHistory;
    private String appname = "";
    private String  mac = "";
    private String version = "";
    private int videoType;
    /**
     * Pixel step of one recommendation column plus its gap, set by setRecommendGridView and used
     * to scroll recommend_hsv as the selection moves.
     */
    private int recommendScrollWith=0;

    /**
     * The result arrives in RecommendAsyncTask.onPostExecute on the main thread.
     */
    private void getSeasonInfo() {
        new RecommendAsyncTask().executeOnExecutor(mCachedThreadPool);
    }

    /**
     * Reads the drama from the intent and fills what is known before the network call returns. A
     * missing dramaInfo finishes the activity and returns at once, before anything dereferences
     * it.
     */
    private void initData() {
        Intent intent = getIntent();
        dramaInfo = intent.getParcelableExtra("dramaInfo");
        String itemTitle = intent.getStringExtra("title");
        videoType = intent.getIntExtra("videoType", CommonConstant.VideoType.VOD);
        if (dramaInfo == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(itemTitle)) {
            title = dramaInfo.getDname();
        } else {
            // With a category title from the caller the bar reads, for example, "Recommend -->
            // Name"; without one it shows just the drama name.
            title = itemTitle + " --> " + dramaInfo.getDname();
        }
        titlebar.setTitle(title);
        // The request starts only after dramaInfo is set, because doInBackground reads its type
        // and id.
        getSeasonInfo();
        // A stored favourite for this drama id sets dramaFavorite and the filled icon; addFavorite
        // relies on this to decide which way to toggle.
        dramaFavorite = FavoriteDao.getInstance().getDramaFavoriteByDramaId(dramaInfo.getDid());
        if (dramaFavorite == null) {
            fav_status.setImageResource(R.drawable.favorite);
        } else {
            fav_status.setImageResource(R.drawable.favorited);
        }
        dramaHistory = HistoryDao.getInstance().getDramaHistoryByDramaId(dramaInfo.getDid());
        mac = MACUtils.getMac();
        appname = this.getResources().getString(R.string.app_name);
        version = DeviceUtil.getVersionCode();
        // Poster and name come from the intent, so they appear before the network response.
        GlideUtils.loadUrlImage(this, img_mv, dramaInfo.getImage());
        video_name_tv.setText(dramaInfo.getDname());
    }

    /**
     * Fills the description panel from the response. The episode grid is shown only when there are
     * at least two entries; a single entry stays reachable through playVideo. Entries are appended
     * to mConcatVideos rather than replacing it.
     */
    private void initDramaInfo(DramaVideoResp response) {
        List<VideoInfo> vodDrama=response.getDrama_info();
        if(vodDrama!=null && vodDrama.size()>0) {
            if(vodDrama.size()>1){
                videoLanguageGrid.setVisibility(View.VISIBLE);
            }else{
                videoLanguageGrid.setVisibility(View.GONE);
            }
        	mConcatVideos.addAll(vodDrama);
            episodesGridAdapter.notifyDataSetChanged(mConcatVideos);
        }else{
            videoLanguageGrid.setVisibility(View.GONE);
        }
        // The same text fills the compact description and the expandable video_des; the toggle
        // arrow appears only when there is text.
        String des=response.getDesc();
        if(!TextUtils.isEmpty(des)){
            tv_description.setText(des);
            video_des.setText(des);
            more_video_des.setVisibility(View.VISIBLE);
        }else{
            more_video_des.setVisibility(View.GONE);
        }
            // Each field below follows one pattern: an empty value formats the label string with a
            // single space, so the label still shows with no value after it.
            String relesetime = response.getRdate();
            if (!TextUtils.isEmpty(relesetime)) {
                String reltime = String.format(this.getResources().getString(R.string.video_release_time), relesetime);
                release_time_tv.setText(reltime);
            } else {
                String reltime = String.format(this.getResources().getString(R.string.video_release_time), " ");
                release_time_tv.setText(reltime);
            }
        String timelong = response.getDuration();
        if (!TextUtils.isEmpty(timelong)) {
            String durationText = String.format(getResources().getString(R.string.video_long2), timelong);
            video_long_tv.setText(durationText);
        } else {
            String durationText = String.format(getResources().getString(R.string.video_long2), " ");
            video_long_tv.setText(durationText);
        }

        String director = response.getDirector();
        if (!TextUtils.isEmpty(director)) {
            String reldire = String.format(getResources().getString(R.string.video_director), director);
            video_director_tv.setText(reldire);
        } else {
            String reldire = String.format(getResources().getString(R.string.video_director), " ");
            video_director_tv.setText(reldire);
        }
        String area = response.getCountry();
        if (!TextUtils.isEmpty(area)) {
            String areaText = String.format(getResources().getString(R.string.video_area), area);
            video_area_tv.setText(areaText);
        } else {
            String areaText = String.format(getResources().getString(R.string.video_area), " ");
            video_area_tv.setText(areaText);
        }
        String type = response.getCatename();
        if (!TextUtils.isEmpty(type)) {
            String typeText = String.format(getResources().getString(R.string.video_type), type);
            video_type_tv.setText(typeText);
        } else {
            String typeText = String.format(getResources().getString(R.string.video_type), " ");
            video_type_tv.setText(typeText);
        }
        String star = response.getActors();
        if (!TextUtils.isEmpty(star)) {
            String starText = String.format(getResources().getString(R.string.video_star), star);
            video_star_tv.setText(starText);
        } else {
            String starText = String.format(getResources().getString(R.string.video_star), " ");
            video_star_tv.setText(starText);
        }
        // The score goes through initRantingval, which ReviewsAsyncTask also uses for the updated
        // value after a rating.
        String tvScore = response.getRtval();
        initRantingval(tvScore);

    }

    /**
     * Shows the score badge only for a non-empty value above zero. Values of 10 or more show as
     * "10" in the badge while video_score_tv gets the raw text: "12" gives badge 10, "8.5" gives
     * 8.5 in both, and "0" or an empty string hides the badge as INVISIBLE so the layout keeps its
     * space.
     */
    private void initRantingval(String tvScore){
        if(!TextUtils.isEmpty(tvScore) && !(Float.valueOf(tvScore)<=0)) {
            if(Float.parseFloat(tvScore)>=10) {
                video_info_score_tv.setText("10");
            }else{
                video_info_score_tv.setText(tvScore);
            }
            if (!TextUtils.isEmpty(tvScore)){
                String ss = String.format(getResources().getString(R.string.video_score), tvScore);
                video_score_tv.setText(ss);
            }else{
                String ss = String.format(getResources().getString(R.string.video_score), " ");
                video_score_tv.setText(ss);
            }
            video_info_score_tv.setVisibility(View.VISIBLE);
        }else{
            video_info_score_tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes the current drama from the recommendation list by id, at most the first match, then
     * builds the recommendation row. A missing info block or an empty list leaves recommend_ll as
     * it was.
     */
    private void initRecommendView(DramaVideoResp response){
        VodDramaRecmdInfo recmdInfo=response.getDrama_recmd_info();
        if(recmdInfo==null){
            return;
        }
        List<DramaInfo> list=recmdInfo.getDrama_list();
        if(list!=null && list.size()!=0){
            for (int i=0;i<list.size();i++){
                if(dramaInfo.getDid()==list.get(i).getDid()){
                    // Breaking right after remove keeps the index loop valid; the removal changes
                    // the list object taken from the response.
                    list.remove(i);
                    break;
                }
            }
            vodVideos=list;
            setRecommendGridView();
        }else{
            return;
        }
    }

    /**
     * With no votes at all the four labels show the raw counts as integers, all 0. Otherwise each
     * label shows its count and its share, rounded by adding 0.5 before truncation: counts 1, 2,
     * 3, 4 give 10%, 20%, 30%, 40%; counts 1, 1, 1 give 33.3 + 0.5, truncated to 33% each, so
     * shares need not add up to 100. A null Stars hides the bar.
     */
    private void initStarsView(Stars stars) {

        if (stars!=null) {
            reviews_status_ll.setVisibility(View.VISIBLE);
            double voted1 = stars.getStars1();
            double voted2 = stars.getStars2();
            double voted3 = stars.getStars3();
            double voted4 = stars.getStars4();
            double votedSum = voted1 + voted2 + voted3 + voted4;
            if(votedSum==0){
            	stars_one_tv.setText(String.valueOf((int)voted1));
                stars_two_tv.setText(String.valueOf((int)voted2));
                stars_three_tv.setText(String.valueOf((int)voted3));
                stars_four_tv.setText(String.valueOf((int)voted4));
            }else {
                String one_voted = (int) (100 * voted1 / votedSum + 0.5) + "%";
                String two_voted = (int) (100 * voted2 / votedSum + 0.5) + "%";
                String three_voted = (int) (100 * voted3 / votedSum + 0.5) + "%";
                String four_voted = (int) (100 * voted4 / votedSum + 0.5) + "%";
                stars_one_tv.setText(stars.getStars1() + "(" + one_voted + ")");
                stars_two_tv.setText(stars.getStars2() + "(" + two_voted + ")");
                stars_three_tv.setText(stars.getStars3() + "(" + three_voted + ")");
                stars_four_tv.setText(stars.getStars4() + "(" + four_voted + ")");
            }

        } else {
            reviews_status_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets up listeners and initial visibility before any data exists. It must run before
     * initData, because the recommend task's callback uses episodesGridAdapter, which is created
     * here; the views hidden at the end are revealed later by initDramaInfo, initStarsView and
     * initRantingval.
     */
    private void initView() {
        // The loading view's background must be an AnimationDrawable for this cast to succeed.
        AnimationDrawable animationDrawable=(AnimationDrawable)mLoadingAnim.getBackground();
        animationDrawable.start();
        videoLanguageGrid.setNumColumns(5);
        episodesGridAdapter=new EpisodesGridAdapter(MovieDetailsActivity.this,mConcatVideos);
        videoLanguageGrid.setAdapter(episodesGridAdapter);
        videoLanguageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                logger.i("OnConcatGridItemClickListener");
                // The position indexes mConcatVideos directly, since that is the list the adapter
                // was built with.
                VideoInfo mVideo = mConcatVideos.get(position);
                logger.i("selectpos:"+episodesGridAdapter.getSelectPosition());
                startPlay(mVideo);
            }
        });
        // Returning to the very top makes the description toggle focusable again, undoing the
        // recommendation handlers below that clear it.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				if(scrollY==0) {
					more_video_des.setFocusable(true);
					more_video_des.setFocusableInTouchMode(true);
				}
			}
		});
		//推荐
		recommend_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens details for the chosen recommendation and finishes this screen, so the
				// back stack holds one details page rather than a chain of them.
				DramaInfo di=videoInfoAdapter.getItem(position);
				String itemTitle=getResources().getString(R.string.main_title_recommend);
				DramaUtil.showDramaDetails(context,di,itemTitle,di.getMtype());
				finish();
			}
		});
        recommend_more.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// The first three columns need no scrolling; from the fourth on, the row scrolls
            	// one column step per position past 3, so position 5 scrolls 2 steps. Selection
            	// here also makes the description toggle unfocusable.
            	if(position>=3) {
            		recommend_hsv.scrollTo(recommendScrollWith*(position-3), 0);
            	}
            	more_video_des.setFocusable(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recommend_more.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	more_video_des.setFocusable(false);
            	// D-pad up brings the page back to the top. Returning false lets the grid still
            	// move its own selection.
            	if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP) {
            		scrollView.scrollTo(0, 0);
            	}
            	
                return false;
            }
        });
        // The full description is visible only while the toggle has focus; losing focus collapses
        // it again.
        more_video_des.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    video_des.setVisibility(View.VISIBLE);
                }else{
                    video_des.setVisibility(View.GONE);
                }
            }
        });
        // A click flips the expanded description between GONE and VISIBLE, independent of focus.
        more_video_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(video_des.getVisibility()==View.GONE) {
                    video_des.setVisibility(View.VISIBLE);
                }else{
                    video_des.setVisibility(View.GONE);
                }
            }
        });
        // Start hidden until the response arrives; the review bar, arrow and score badge use
        // INVISIBLE so their space is kept.
        videoLanguageGrid.setVisibility(View.GONE);
        reviews_status_ll.setVisibility(View.INVISIBLE);
        more_video_des.setVisibility(View.INVISIBLE);
        video_info_score_tv.setVisibility(View.INVISIBLE);
    }


    
    /**
     * Builds a history record from the drama and the given episode only when none exists yet; an
     * existing record is saved again unchanged, so season and episode keep their first values. An
     * empty score is stored as 0.
     */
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
    //推荐
    private void setRecommendGridView(){
        // Lays out recommendations as one row of fixed-width columns wide enough for all items, so
        // recommend_hsv scrolls it horizontally. The column width dimension is converted to dp and
        // multiplied by the density to get pixels; with a 200-pixel step and 6 items the grid is
        // 1200 pixels wide with 6 columns.
        recommend_ll.setVisibility(View.VISIBLE);
        int size = vodVideos.size();
		int columnW=DeviceUtil.px2dp(context,getResources().getDimension(R.dimen._193px_in720p));
		int columnD=DeviceUtil.px2dp(context,getResources().getDimension(R.dimen._10px_in720p));
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float cloumnWithF=columnW*dm.density;
		float cloumnD=columnD;
		float scrollWith=cloumnWithF+cloumnD;
		recommendScrollWith=(int)scrollWith;
		int w = (int)(size*scrollWith);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.MATCH_PARENT);
        recommend_more.setLayoutParams(params);
        recommend_more.setColumnWidth((int)cloumnWithF);
        recommend_more.setHorizontalSpacing((int)cloumnD);
        recommend_more.setStretchMode(GridView.NO_STRETCH);
        recommend_more.setNumColumns(size);
        // A new adapter is made on each call; the recommend click handler reads items from
        // videoInfoAdapter.
        videoInfoAdapter=new DramaInfoAdapter(context,vodVideos);
        recommend_more.setAdapter(videoInfoAdapter);
        videoInfoAdapter.notifyDataSetChanged(vodVideos);
        // The description toggle becomes reachable again once the row is in place.
        more_video_des.setFocusable(true);
        more_video_des.setFocusableInTouchMode(true);
    }

    // start episode
    private void startPlay(VideoInfo videoInfo) {
        // Stores the entry's bit rate in preferences, then launches the player chosen by
        // DeviceUtil.vodPlayerType with the drama and entry as extras. An entry without a play URL
        // only shows a no-data toast. Any exception is logged and swallowed, so a failed launch
        // leaves the screen as it is.
        try {
        	PreferencesUtils.getInstance().putInt("sp_ratekbps", videoInfo.getRatekbps());
            String playUrl = videoInfo.getP2purl();
            if (TextUtils.isEmpty(playUrl)) {
                Toast.makeText(context,context.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                // This overwrites the shared dramaInfo's type, so later requests from this screen,
                // such as a rating, send the VOD type.
                dramaInfo.setMtype(CommonConstant.VideoType.VOD);
                intent.putExtra("dramaInfo", dramaInfo);
                intent.putExtra("videoInfo", videoInfo);
                if(DeviceUtil.vodPlayerType==CommonConstant.PlayerType.EXO_PLAYER){
                    intent.setClass(this, VodPlayerActivity.class);
                }else if(DeviceUtil.vodPlayerType==CommonConstant.PlayerType.IJK_PLAYER){
                    intent.setClass(this, IjkVodPlayerActivity.class);
                }
                startActivity(intent);
            }

        } catch (Exception e) {
            logger.e(e.toString());
        }

    }

    /**
     * Fetches details and recommendations for the current drama. doInBackground returns null on no
     * response, a non-zero return code or missing data; in the last two cases it posts an Integer
     * to EventBus, either the server code or the fixed 303, and onPostExecute shows a no-data
     * toast for every null.
     */
    class RecommendAsyncTask extends AsyncTask<Void, Void, DramaVideoResp> {
        @Override
        protected void onPreExecute() {
            setViewVisible(mLoadingAnim,true);
            super.onPreExecute();
        }

        @Override
        protected DramaVideoResp doInBackground(Void... voids) {
            VodDramaRecmdResp rsp = MyApplication.getInstance().getApi().getVodDramaRecmdList(dramaInfo.getMtype(),dramaInfo.getDid());
            // no response at all
            if(rsp==null){
                return null;
            }
            if(rsp.getRet_code()!=0){
                EventBus.getDefault().post(rsp.getRet_code());
                return null;
            }
            DramaVideoResp response=rsp.getData();
            if(response==null){
                EventBus.getDefault().post(303);
                return null;
            }else{
                return response;
            }
        }

        @Override
        protected void onPostExecute(DramaVideoResp response) {
            super.onPostExecute(response);
            setViewVisible(mLoadingAnim,false);
            if(response==null){
                Toast.makeText(context,context.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
            }else {
                initDramaInfo(response);
                initRecommendView(response);
                // Stars come from the same response as the details.
                initStarsView(response.getStars());
            }
        }
    }

    /**
     * Maps the clicked star to a rating from 1 to 4 and sends it with ReviewsAsyncTask. A view
     * that is not focusable is ignored, and ReviewsAsyncTask clears focusability on all four stars
     * when it finishes, so only one rating attempt per screen gets through, whether it succeeded
     * or failed. Unknown ids return without sending.
     */
    public void AddReviews(View view) {
        int reviews = 0;
        if(!view.isFocusable()){
            return;
        }
        switch (view.getId()) {
            case R.id.stars_one:
                reviews = 1;
                break;
            case R.id.stars_two:
                reviews = 2;
                break;
            case R.id.stars_three:
                reviews = 3;
                break;
            case R.id.stars_four:
                reviews = 4;
                break;
            default:
                return;
        }
        new ReviewsAsyncTask().executeOnExecutor(mCachedThreadPool, reviews);
    }

    /**
     * Sends the rating up to three times, stopping as soon as a call returns a response with code
     * 0.
     */
    class ReviewsAsyncTask extends AsyncTask<Integer, Void, DramaRating> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setViewVisible(mLoadingAnim,true);
        }

        @Override
        protected DramaRating doInBackground(Integer... params) {
            DramaRating response = null;
            DramaRatingResp dramaRatingResp = MyApplication.getInstance().getApi()
                    .setVodDramaRating(dramaInfo.getMtype(),dramaInfo.getDid(), params[0]);
            if (dramaRatingResp==null || dramaRatingResp.getRet_code() != 0) {
                dramaRatingResp = MyApplication.getInstance().getApi()
                        .setVodDramaRating(dramaInfo.getMtype(),dramaInfo.getDid(), params[0]);
            }
            if (dramaRatingResp==null || dramaRatingResp.getRet_code() != 0) {
                dramaRatingResp = MyApplication.getInstance().getApi()
                        .setVodDramaRating(dramaInfo.getMtype(),dramaInfo.getDid(), params[0]);
            }
            // all retries failed without a response
            if (dramaRatingResp == null) {
                return null;
            }
            // After the retries a non-zero code is posted to EventBus as an Integer, and a success
            // without data posts 303; both paths return null and lead to the failure toast.
            if (dramaRatingResp.getRet_code() != 0) {
                EventBus.getDefault().post(dramaRatingResp.getRet_code());
            } else {
                response = dramaRatingResp.getData();
                if(response==null){
                    EventBus.getDefault().post(303);
                }else{
                	return response;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(DramaRating response) {
            super.onPostExecute(response);
            setViewVisible(mLoadingAnim,false);
            if (response != null) {
            	// The returned rating is tagged with the drama id before it is posted, and the
            	// score badge and star bar are redrawn from it.
            	response.setDramaid(dramaInfo.getDid());
            	initRantingval(response.getRatingval());
                initStarsView(response.getStars());
                Toast.makeText(context,context.getResources().getString(R.string.reviews_success), Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(response);
            }else{
                Toast.makeText(context,context.getResources().getString(R.string.reviews_fail), Toast.LENGTH_LONG).show();
            }
            // Runs for both outcomes, locking the stars so AddReviews ignores further clicks.
            stars_one.setFocusable(false);
            stars_two.setFocusable(false);
            stars_three.setFocusable(false);
            stars_four.setFocusable(false);
        }
    }


    /**
     * Toggles the favourite: with no record it saves a new one and shows the filled icon,
     * otherwise it deletes by drama id and clears dramaFavorite.
     */
    public void addFavorite(View view) {
        if(dramaInfo==null){
            return;
        }
        if (dramaFavorite == null) {
            // The new record is built from dramaInfo with category id 1, an empty category name
            // and the current local time.
            dramaFavorite = DramaUtil.changeToDramaFavorite(dramaInfo);
            dramaFavorite.setCateid(1);
            dramaFavorite.setCate("");
            dramaFavorite.setDate(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(new Date(System.currentTimeMillis())));
            FavoriteDao.getInstance().saveOrUpdateDramaFavorite(dramaFavorite);
            fav_status.setImageResource(R.drawable.favorited);
            Toast.makeText(context,R.string.video_add_favorite, Toast.LENGTH_LONG).show();
        } else {
            dramaFavorite = null;
            FavoriteDao.getInstance().deleteDramaFavoriteByDramaId(dramaInfo.getDid());
            fav_status.setImageResource(R.drawable.favorite);
            Toast.makeText(context,R.string.video_cancel_favorite, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Plays the first entry; nothing happens until the detail request has filled the list.
     */
    public void playVideo(View view) {
    	if(mConcatVideos==null || mConcatVideos.size()==0) {
			return;
		}
        startPlay(mConcatVideos.get(0));
    }

    /**
     * initView must come before initData, which starts the request whose callback uses the adapter
     * built in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_details);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (titlebar != null)
            titlebar.unregReceiver();
        // Shutdown stops the executor taking new tasks; a task already running still completes.
        mCachedThreadPool.shutdown();
        super.onDestroy();
    }

    /**
     * Reports a view of this drama, retrying up to three times while the result is null or
     * non-zero, and discards the result. It runs via execute(), on AsyncTask's default executor
     * rather than mCachedThreadPool.
     */
    class TimeReportAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            VodDramaViewResp rsp = MyApplication.getInstance().getApi().setVodDramaView(dramaInfo.getMtype(),dramaInfo.getDid());
            if (rsp==null || rsp.getRet_code() != 0) {
                rsp = MyApplication.getInstance().getApi().setVodDramaView(dramaInfo.getMtype(),dramaInfo.getDid());

            }if (rsp==null || rsp.getRet_code() != 0) {
                rsp = MyApplication.getInstance().getApi().setVodDramaView(dramaInfo.getMtype(),dramaInfo.getDid());
            }
            return null;
        }

    }

    /**
     * Runs on the main thread for each TimeReport event EventBus delivers, starting one report
     * task per event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeReport timeReport){
        new TimeReportAsyncTask().execute();
    }

    /**
     * Hidden means GONE, so the view also frees its layout space.
     */
    public void setViewVisible(View view, boolean visible){
        if(visible){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Back first collapses an open description and consumes the key; only a later Back reaches the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
        	if(video_des.getVisibility()==View.VISIBLE) {
        		video_des.setVisibility(View.GONE);
        		return true;
        	}
        }
        return super.onKeyDown(keyCode, event);
    }
}
