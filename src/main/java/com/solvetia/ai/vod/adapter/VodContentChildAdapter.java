/*
 * Fills one horizontal row of drama cards, each with a poster, score and title. Except for video
 * type 10, the row is capped and ends with a "mais" card that opens CategoryActivity with this
 * row's category index; the other cards open drama details through DramaUtil. A focus change
 * animates the card, switches the title between marquee and ellipsis, and records the focused
 * position in curSelectIndex. VodContentAdapter reads that value to decide whether D-pad left
 * leaves the row. The no-argument constructor leaves the list null, so the row reports zero items.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.activity.CategoryActivity;
import com.solvetia.ai.vod.util.DisplayUtil;
import com.solvetia.ai.vod.util.DramaUtil;
import com.solvetia.ai.vod.util.GlideUtils;

import java.util.List;

public class VodContentChildAdapter extends RecyclerView.Adapter {
    private List<DramaInfo> mDatas;
    private int videoType;
    private Context context;
    private int curSelectIndex;
    private int cateIndex;

    public VodContentChildAdapter(int videoType, List<DramaInfo> dramaInfos, int cateIndex) {
        this.mDatas = dramaInfos;
        this.videoType = videoType;
        this.cateIndex = cateIndex;
        setHasStableIds(true);
    }

    public VodContentChildAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // video type 10 shows every item and no trailing "more" entry
        if (videoType == 10) {
            return mDatas == null ? 0 : mDatas.size();
        } else {
            if (mDatas == null) {
                return 0;
            } else if (mDatas.size() > 6) {
                return 6;
            } else {
                return mDatas.size() + 1;
            }
        }
    }

    public int getSelectIndex() {
        return curSelectIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last position is the "mais" card whenever videoType is not 10. Its score is cleared
        // and a local icon replaces the loaded poster.
        if (position == getItemCount() - 1 && videoType != 10) {
            VodChildViewHolder viewHolder = (VodChildViewHolder) holder;
            viewHolder.tv_score.setText("");
            viewHolder.tv_title.setText("mais");
            viewHolder.iv_img.setImageResource(R.drawable.icon_item_more);
        } else {
            VodChildViewHolder viewHolder = (VodChildViewHolder) holder;
            viewHolder.tv_score.setText(mDatas.get(position).getRtval());
            viewHolder.tv_title.setText(mDatas.get(position).getDname());
            GlideUtils.loadUrlImage(viewHolder.iv_img.getContext(), viewHolder.iv_img, mDatas.get(position).getImage());
        }

        // Listeners are set on every bind, replacing those from a recycled view's earlier binding.
        // Each captures the position of this bind.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DisplayUtil.setViewAnimator(v, hasFocus);
                // Selected plus MARQUEE makes the focused title scroll; losing focus restores END
                // ellipsis.
                if (hasFocus) {
                    ((VodChildViewHolder) holder).tv_title.setSelected(true);
                    ((VodChildViewHolder) holder).tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // Written only when focus is gained, so it keeps the last focused position
                    // after the row loses focus.
                    curSelectIndex = position;
                    Log.e("1111", "onFocusChange: hasFocus=" + hasFocus + "  curSelectIndex=" + curSelectIndex);
                } else {
                    ((VodChildViewHolder) holder).tv_title.setSelected(false);
                    ((VodChildViewHolder) holder).tv_title.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same test as in binding, so a click always acts on what the cell
                // shows.
                if (position == getItemCount() - 1 && videoType != 10) {
                    Intent intent = new Intent();
                    // The NEW_TASK flag lets startActivity run from the stored context even when
                    // that context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", "");
                    intent.putExtra("videoType", videoType);
                    // cateIndex is the row's position in the parent category list, passed as
                    // open_index.
                    intent.putExtra("open_index", cateIndex);
                    intent.setClass(context, CategoryActivity.class);
                    context.startActivity(intent);
                } else {
                    int mType = mDatas.get(position).getMtype();
                    DramaUtil.showDramaDetails(context, mDatas.get(position), "", mType);
                }

            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context captured here is the one the click handlers use to start activities.
        context = parent.getContext();
        //Inflate the layout, initialize the View Holder
        return new VodChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_content_child, null));
    }

    /**
     * Stable ids are the position itself, so an id follows the slot, not the drama.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class VodChildViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img;
        public TextView tv_score;
        public TextView tv_title;

        public VodChildViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_title = itemView.findViewById(R.id.tv_title);

        }
    }


}
