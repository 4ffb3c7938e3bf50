/*
 * Shows a movies screen with one entry tile that opens the category browser and three
 * recommendation tiles filled from the app's cached recommendation response. The tiles are filled
 * only when a VodRecmdDataResp event reaches the main thread through EventBus, which is registered
 * in onCreateView and unregistered in onDestroy. Each tile keeps its DramaInfo, and a click opens
 * that item's details through DramaUtil. Base-class scroll hooks move the horizontal scroll view.
 */
package com.solvetia.ai.vod.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VodRecmdDataResp;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.activity.CategoryActivity;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DramaUtil;
import com.solvetia.ai.vod.view.BigMainFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电影界面
 *
 */
public class MoviesFragment extends BaseFragment implements View.OnClickListener {
    private HorizontalScrollView movies_scrollView;
    private Context context;
    /**
     * Set once the views are bound in onCreateView; lazyLoad checks it together with isVisible and
     * mHasLoadedOnce.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;


    //电影专区
    private FrameLayout movies_all_fl;                   //点击事件
    private BigMainFrameLayout movies_banner,movies_zero_fl,movies_one_fl;   //电影推荐布局



    private void initListener(){
        movies_all_fl.setOnClickListener(this);
        movies_banner.setOnClickListener(this);
        movies_zero_fl.setOnClickListener(this);
        movies_one_fl.setOnClickListener(this);
    }

    /**
     * 电影推荐 - 前三大的推荐
      */
    private void initMovieRecommend(){
        // Reads the app singleton's cached response, so getMovies() must be non-null. Tiles are
        // filled in order banner, zero, one from items 0 to 2; with two items the third tile keeps
        // its previous DramaInfo, and with none nothing changes.
        List<DramaInfo> movies_Hottest = MyApplication.getInstance().getVodRecmdDataResp().getMovies().getHottest();
        if(movies_Hottest!=null){
            if(movies_Hottest.size()>2){
                movies_banner.setDramaInfo(movies_Hottest.get(0));
                movies_zero_fl.setDramaInfo(movies_Hottest.get(1));
                movies_one_fl.setDramaInfo(movies_Hottest.get(2));
            }else if(movies_Hottest.size()>1){
                movies_banner.setDramaInfo(movies_Hottest.get(0));
                movies_zero_fl.setDramaInfo(movies_Hottest.get(1));
            }else if(movies_Hottest.size()>0){
                movies_banner.setDramaInfo(movies_Hottest.get(0));
            }
        }
    }


    private void initView() {
        //上方点击
        movies_all_fl = view.findViewById(R.id.movies_all_fl);

        //电影主体
        movies_banner = view.findViewById(R.id.movies_banner);
        movies_zero_fl = view.findViewById(R.id.movies_zero_fl);
        movies_one_fl = view.findViewById(R.id.movies_one_fl);

        movies_scrollView = view.findViewById(R.id.movies_scrollView);
    }

    /**
     * 跳转到电影详情
     */
    private void showDetails(DramaInfo dramaInfo){
        // A null item or a non-positive did is ignored; the screen title and the item's mtype are
        // passed along to the details screen.
        if(dramaInfo!=null && dramaInfo.getDid() > 0){
            DramaUtil.showDramaDetails(context, dramaInfo, title, dramaInfo.getMtype());
        }
    }



    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || !mHasLoadedOnce) {
            return;
        }

    }

    @Override
    public void onClick(View v) {
        // Every tile shares this listener, and the view id picks the action: the all tile opens
        // CategoryActivity with this screen's title and the VOD type, and the others open their
        // own item.
        switch (v.getId()) {
            case R.id.movies_all_fl:
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", title);
                intent.putExtra("videoType", CommonConstant.VideoType.VOD);
                intent.setClass(context, CategoryActivity.class);
                context.startActivity(intent);
                break;
            case R.id.movies_banner:
                showDetails(movies_banner.getDramaInfo());
                break;
            case R.id.movies_zero_fl:
                showDetails(movies_zero_fl.getDramaInfo());
                break;
            case R.id.movies_one_fl:
                showDetails(movies_one_fl.getDramaInfo());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = LayoutInflater.from(context).inflate(R.layout.fragment_movies, null);
        // Set here so the title is ready before any click or detail call reads it.
        title = getResources().getString(R.string.main_title_movies);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The payload is ignored and the data is re-read from MyApplication, so the event only signals
     * that the cache changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodRecmdDataResp vodRecmdDataResp) {
        initMovieRecommend();
    }

    @Override
    public void scrollViewScrollDown() {
        super.scrollViewScrollDown();
        if (movies_scrollView != null) {
            // Moves to the far end of the scroll view; scrollViewScrollUp below returns it to the
            // start with scrollTo(0, 0).
            movies_scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public void scrollViewScrollUp() {
        super.scrollViewScrollUp();
        if (movies_scrollView != null) {
            movies_scrollView.scrollTo(0, 0);
        }
    }


}
