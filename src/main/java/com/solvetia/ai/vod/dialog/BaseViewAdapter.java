/*
 * Base list adapter that leaves getView to subclasses. Count, items and ids come straight from the
 * list passed in, kept by reference, so later changes to that list show once notifyDataSetChanged
 * is called.
 */
package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseViewAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    /**
     * 上下文
     */
    protected Context mContext;
    protected LayoutInflater mInflater;

    public BaseViewAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public View getInflaterView(int layoutId) {
        // Inflating with a null root means the layout's top-level layout parameters are not
        // applied.
        return mInflater.inflate(layoutId, null);
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
