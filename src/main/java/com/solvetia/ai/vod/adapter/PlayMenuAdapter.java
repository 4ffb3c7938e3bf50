/*
 * Shows a menu of playback option names in a RecyclerView. Names come from setmData, and
 * setSelectPosition marks one row as selected and redraws. Each row reports both gaining focus and
 * being clicked to one OnItemClickOrSelectListener, along with its bound position. Before display,
 * a name loses any "_Dolby" or "_cur" suffix and is passed through LauncherUtils.getLauncher.
 */
package com.solvetia.ai.vod.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.util.LauncherUtils;

import java.util.List;

public class PlayMenuAdapter extends RecyclerView.Adapter {

    private List<String> mData;
    /**
     * Defaults to 0, so the first row is selected until setSelectPosition is called.
     */
    private int selectPosition;

    public PlayMenuAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, which matches the stable-ids setting as long as the list
        // is replaced as a whole.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Gaining focus counts as selection, so moving through the menu fires onItemSelected for
        // each row reached; losing focus fires nothing.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (onItemClickOrSelectListener != null) onItemClickOrSelectListener.onItemSelected(v, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickOrSelectListener != null) onItemClickOrSelectListener.onItemClick(v, position);
            }
        });

        String name = mData.get(position);
        // Everything from "_Dolby" onward is cut, so "Audio_Dolby_cur" becomes "Audio". Both
        // branches clear the compound drawables, so a reused row never keeps one.
        if (name.contains("_Dolby")) {
            name = name.substring(0, (name.indexOf("_Dolby")));
            holder.tv_name.setCompoundDrawables(null, null, null, null);
        } else {
            holder.tv_name.setCompoundDrawables(null, null, null, null);
        }
        // This runs after the Dolby cut; for example, "Track_cur" becomes "Track".
        if (name.contains("_cur")) {
            name = name.substring(0, (name.indexOf("_cur")));
        }
        holder.tv_name.setText(LauncherUtils.getLauncher(name));
        if (position == selectPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_menu, parent, false));
    }

    /**
     * Does not notify, so a new list shows only after a refresh such as setSelectPosition.
     */
    public void setmData(List<String> mData) {
        this.mData = mData;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    OnItemClickOrSelectListener onItemClickOrSelectListener;

    public void setOnItemClickOrSelectListener(OnItemClickOrSelectListener onItemClickOrSelectListener) {
        this.onItemClickOrSelectListener = onItemClickOrSelectListener;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Both callbacks receive the row view and the position it was bound at.
     */
    public interface OnItemClickOrSelectListener {
        void onItemClick(View itemView, int position);

        void onItemSelected(View itemView, int position);
    }

}
