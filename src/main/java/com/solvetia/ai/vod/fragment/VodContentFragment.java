/*
 * onCreateView reads the video type from the arguments and builds the list and its adapter in
 * initView. It then marks the fragment prepared and loads that type's categories from
 * MyApplication through setDataToCategoryListView. lazyLoad runs the same load again when
 * BaseFragment reports the fragment visible, but only after that preparation. The adapter's
 * leftmost-key callback drives the title bar of the host HomeActivity, and the EventBus
 * subscription lasts from the first onCreateView until onDestroy.
 */
package com.solvetia.ai.vod.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodRecmdDataResp;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.activity.HomeActivity;
import com.solvetia.ai.vod.adapter.VodContentAdapter;
import com.solvetia.ai.vod.listener.OnMaxLeftKeyListener;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.view.TvVerticalRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the categories of one video type, taken from the videoType argument, and hands the
 * list it shows, sorted, back to MyApplication under that type.
 */
public class VodContentFragment extends BaseFragment implements View.OnClickListener{

    private TvVerticalRecyclerView rv_list;
    private List<VodCateInfo> categoryList = new ArrayList<>();
    private VodContentAdapter vodContentAdapter;
    private Context context;
    /**
     * Read once in onCreateView; it picks the adapter's type and the MyApplication key used both
     * to load and to store categories.
     */
    private int videoType;
    /**
     * Becomes true only after initView has made the adapter, so lazyLoad cannot reach setDatas on
     * a null adapter.
     */
    private boolean isPrepared;

    private void initView() {
        rv_list = (TvVerticalRecyclerView) view.findViewById(R.id.rv_list);

        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        vodContentAdapter = new VodContentAdapter(videoType);
        logger.e("initView vidoType="+videoType);
        vodContentAdapter.setOnMaxLeftKeyListener(new OnMaxLeftKeyListener() {
            @Override
            public void onMaxLeftKey(int type) {
                // Maps the type to a title-bar index: 10 gives 0, VOD 1, SERIES 2 and ANIME 3, and
                // any other type changes nothing. The host activity must be HomeActivity, or the
                // cast throws ClassCastException.
                logger.e("onMaxLelfKey vidoType="+type);
                //按视频类型切换标题栏状态
                if(type==10){
                    ((HomeActivity)getActivity()).changeTitleState(0);
                }else if(type==CommonConstant.VideoType.VOD){
                    ((HomeActivity)getActivity()).changeTitleState(1);
                }else if(type==CommonConstant.VideoType.SERIES){
                    ((HomeActivity)getActivity()).changeTitleState(2);
                }else if(type==CommonConstant.VideoType.ANIME){
                    ((HomeActivity)getActivity()).changeTitleState(3);
                }
            }
        });
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Every row, the last one too, gets this bottom gap; the dimension is read on each
                // call and the int cast drops its fraction.
                outRect.bottom = (int) getResources().getDimension(R.dimen._15px_in720p);
            }
        });

        rv_list.setAdapter(vodContentAdapter);
    }

    /**
     * Sorts the given list in place, ascending by seq, before the adapter and MyApplication
     * receive it. Collections.sort is stable, so rows with equal seq keep their incoming order;
     * for example seq 3, 1, 2 becomes 1, 2, 3. A null list throws NullPointerException in the
     * sort.
     */
    private void setDataToCategoryListView(List<VodCateInfo> categoryList) {
        //将栏目数据进行排序
        Collections.sort(categoryList, (o1,  o2) -> {
            if (o1.getSeq() < o2.getSeq()) {
                return -1;
            } else if (o1.getSeq() == o2.getSeq()) {
                return 0;
            } else  {
                return 1;
            }
        });
        //将栏目分类数据设置到适配器
        vodContentAdapter.setDatas(categoryList);
        //加入栏目列表到MyApplication中
        MyApplication.getInstance().addCateMap(videoType,categoryList);
    }

    @Override
    protected void lazyLoad() {
        //当UI视图准备好了并且fragment变为可见状态时才开始加载数据
        if (isPrepared && isVisible) {
            // isVisible comes from BaseFragment; onCreateView has already loaded once, so a call
            // here after it sorts and stores the same type again.
            setDataToCategoryListView(MyApplication.getInstance().getCateList(videoType));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        //加载布局
        view = LayoutInflater.from(context).inflate(R.layout.fragment_vod_content, null);

        // EventBus refuses to register a class with no @Subscribe method, so the empty
        // onEventMainThread below is needed. The registration is made once however often the view
        // is made, and undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must come before initView, which builds the adapter with this type. A missing videoType
        // key falls back to VOD, and a fragment created without arguments throws
        // NullPointerException here.
        videoType = getArguments().getInt("videoType",CommonConstant.VideoType.VOD);
        //初始化加载当前布局中的控件
        initView();
        isPrepared = true;
        setDataToCategoryListView(MyApplication.getInstance().getCateList(videoType));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registration outlasts onDestroyView, so the fragment can still receive events while
        // it has no view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void scrollViewScrollDown() {
        super.scrollViewScrollDown();
    }

    @Override
    public void scrollViewScrollUp() {
        super.scrollViewScrollUp();
    }

    /**
     * 获取到了各栏目的推荐数据
     * @param vodRecmdDataResp
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodRecmdDataResp vodRecmdDataResp){
    }
}
