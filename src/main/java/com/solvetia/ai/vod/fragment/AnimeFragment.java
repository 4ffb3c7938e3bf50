/*
 * Shows the anime section of the home screen: a banner, two tiles and an "all" entry inside a
 * horizontal scroll view. The tiles are filled from the application's cached recommendation data
 * each time a VodRecmdDataResp event arrives on the main thread. Clicking a tile opens the details
 * of its stored drama, and the "all" entry opens the category screen for anime. The host scrolls
 * the section through the two scroll overrides.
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

public class AnimeFragment extends BaseFragment implements View.OnClickListener {
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private FrameLayout anime_all_fl;
    private BigMainFrameLayout anime_banner;
    private BigMainFrameLayout anime_zero_fl;
    private BigMainFrameLayout anime_one_fl;
    private Context context;
    private HorizontalScrollView anime_scrollView;

    /**
     * Fills the slots in order (banner, then zero, then one) with as many of the hottest items as
     * exist. For example, two items fill the banner and zero, and one_fl keeps whatever it held
     * before.
     */
    private void initAnimeRecommend() {
        // Reads from the application cache, not from the event's payload.
        List<DramaInfo> anime = MyApplication.getInstance().getVodRecmdDataResp().getAnimes().getHottest();

        if (anime != null) {
            if (anime.size()>2) {
                anime_banner.setDramaInfo(anime.get(0));
                anime_zero_fl.setDramaInfo(anime.get(1));
                anime_one_fl.setDramaInfo(anime.get(2));
            }else if(anime.size()>1){
                anime_banner.setDramaInfo(anime.get(0));
                anime_zero_fl.setDramaInfo(anime.get(1));
            }else if(anime.size()>0){
                anime_banner.setDramaInfo(anime.get(0));
            }
        }
    }

    private void initListener() {
        anime_all_fl.setOnClickListener(this);
        anime_banner.setOnClickListener(this);
        anime_zero_fl.setOnClickListener(this);
        anime_one_fl.setOnClickListener(this);
    }

    private void initView() {
        anime_all_fl = (FrameLayout) view.findViewById(R.id.anime_all_fl);
        anime_banner = (BigMainFrameLayout) view.findViewById(R.id.anime_banner);
        anime_zero_fl = (BigMainFrameLayout) view.findViewById(R.id.anime_zero_fl);
        anime_one_fl = (BigMainFrameLayout) view.findViewById(R.id.anime_one_fl);
        anime_scrollView = (HorizontalScrollView) view.findViewById(R.id.anime_scrollView);
    }

    private void showDetails(DramaInfo info) {
        if (info == null)
            return;
        // Tiles that were never filled return null and are ignored; otherwise the fragment title
        // and the drama's own type are passed along.
        DramaUtil.showDramaDetails(context, info, title, info.getMtype());
    }

    protected void lazyLoad() {
        // Only the guard is present: it returns until the views exist, the page is visible and
        // nothing has loaded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anime_one_fl:
                showDetails(anime_one_fl.getDramaInfo());
                break;
            case R.id.anime_zero_fl:
                showDetails(anime_zero_fl.getDramaInfo());
                break;
            case R.id.anime_all_fl:
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", this.title);
                // The extras carry the section title and the anime video type to the category
                // screen.
                intent.putExtra("videoType", CommonConstant.VideoType.ANIME);
                intent.setClass(context, CategoryActivity.class);
                context.startActivity(intent);
                break;
            case R.id.anime_banner:
                showDetails(anime_banner.getDramaInfo());
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated without a parent and stored in the inherited view field, which
        // BaseFragment.onVisible checks.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_anime, null);
        title = getResources().getString(R.string.main_title_anime);
        // Registered once however often the view is made; the unregister in onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
        // Set only after the views are bound, so lazyLoad's first check can pass from here on.
        isPrepared = true;
        lazyLoad();
        return  view;
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler updates views; any posted VodRecmdDataResp
     * refills the tiles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodRecmdDataResp vodRecmdDataResp) {
       initAnimeRecommend();
    }

    public void scrollViewScrollDown() {
        super.scrollViewScrollDown();
        // The scroll view is null until onCreateView runs, so scroll calls made earlier do
        // nothing.
        if (anime_scrollView != null) {
            anime_scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    public void scrollViewScrollUp() {
        super.scrollViewScrollUp();
        if (anime_scrollView != null) {
            // Jumps back to the start of the row.
            anime_scrollView.scrollTo(0, 0);
        }
    }
}
