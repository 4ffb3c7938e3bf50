/*
 * Builds a vertical list of category rows, each with a title and a horizontal TvRecyclerView of
 * that category's dramas fed by a VodContentChildAdapter. setDatas copies the categories in and
 * redraws. On each bind, the row gets a fresh child adapter and a key interceptor. If D-pad left
 * is pressed while the child row's selected index is 0, or Back is pressed, the interceptor passes
 * videoType to the OnMaxLeftKeyListener and consumes the key. The context captured in
 * onCreateViewHolder is used both by the child layout manager and by the item spacing.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.model.VodCateInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.listener.OnInterceptListener;
import com.solvetia.ai.vod.listener.OnMaxLeftKeyListener;
import com.solvetia.ai.vod.view.KeyInterceptImageView;
import com.solvetia.ai.vod.view.NoScrollBGABanner;
import com.solvetia.ai.vod.view.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VodContentAdapter extends RecyclerView.Adapter {
    private List<VodCateInfo> mDatas;
    private int videoType;
    private Context context;
    private OnMaxLeftKeyListener onMaxLeftKeyListener;

    /**
     * Stable ids are enabled, but getItemId returns the position, so an item's id changes whenever
     * it moves.
     */
    public VodContentAdapter(int videoType) {
        this.videoType = videoType;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodCateInfo vodCateInfo = mDatas.get(position);
        VodContentViewHolder viewHolder = (VodContentViewHolder) holder;
        viewHolder.tv_title.setText(vodCateInfo.getCatename());
        // A new layout manager and child adapter are created on every bind, so a recycled row
        // starts again with its child selected index at 0.
        viewHolder.rv_list_item.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        viewHolder.rv_list_item.setAdapter(new VodContentChildAdapter(videoType, vodCateInfo.getDrama_list(), position));
        viewHolder.rv_list_item.setOnInterceptListener(new OnInterceptListener() {
            @Override
            public boolean onIntercept(KeyEvent event) {

                // Only key-down events are handled; key-up and every other key fall through to
                // return false, leaving normal handling to the view.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Log.e("111", "onIntercept: 0000");
                        // getSelectIndex returns the last child position that gained focus. Focus
                        // on the third card gives 2, so left moves within the row; only index 0
                        // counts as the left edge.
                        int selectIndex = ((VodContentChildAdapter) viewHolder.rv_list_item.getAdapter()).getSelectIndex();
                        if (selectIndex == 0) {
                            Log.e("111", "onIntercept: 2222");
                            if (onMaxLeftKeyListener != null) {
                                onMaxLeftKeyListener.onMaxLeftKey(videoType);
                            }
                            // The key is consumed even when no listener is set, so focus cannot
                            // move left out of the row.
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && onMaxLeftKeyListener != null) {
                        onMaxLeftKeyListener.onMaxLeftKey(videoType);
                        return true;
                    }
                }

                return false;
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is stored here because bind and the item decoration read it, and a holder is
        // always created before it is bound.
        context = parent.getContext();
        //Inflate the layout, initialize the View Holder
        return new VodContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vod_content, null));
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach it. A null argument makes addAll throw.
     */
    public void setDatas(List<VodCateInfo> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();

    }

    public void setOnMaxLeftKeyListener(OnMaxLeftKeyListener onMaxLeftKeyListener) {
        this.onMaxLeftKeyListener = onMaxLeftKeyListener;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 放banner的
     */
    class VodBannerViewHolder extends RecyclerView.ViewHolder {
        public NoScrollBGABanner bannerView;

        public KeyInterceptImageView iv_big;
        public KeyInterceptImageView iv_one;
        public KeyInterceptImageView iv_two;
        public KeyInterceptImageView iv_three;
        public KeyInterceptImageView iv_four;
        public FrameLayout fl_bannerView;

        public VodBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.bannerView);
            iv_big = itemView.findViewById(R.id.iv_big);
            iv_one = itemView.findViewById(R.id.iv_one);
            iv_two = itemView.findViewById(R.id.iv_two);
            iv_three = itemView.findViewById(R.id.iv_three);
            iv_four = itemView.findViewById(R.id.iv_four);
            fl_bannerView = itemView.findViewById(R.id.fl_bannerView);

        }
    }

    /**
     * 其他栏目的ViewHolder
     */
    class VodContentViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TvRecyclerView rv_list_item;

        public VodContentViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            rv_list_item = itemView.findViewById(R.id.rv_list_item);
            // The decoration is added once per holder in its constructor, so rebinding a recycled
            // row does not stack extra spacing.
            rv_list_item.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    super.getItemOffsets(outRect, itemPosition, parent);
                    // Every child card gets a right gap of the _9px_in720p dimension, read through
                    // the adapter context captured in onCreateViewHolder.
                    outRect.right = (int) context.getResources().getDimension(R.dimen._9px_in720p);
                }
            });

        }
    }
}
