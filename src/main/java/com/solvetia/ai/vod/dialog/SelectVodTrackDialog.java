/*
 * Shows a list of audio-track or subtitle names and lets the user pick one. Each showDialog call
 * copies the given names into selectList, which the adapter shares, sets the title from the type
 * (1 means audio, anything else means subtitle), posts a jump to the current entry and shows the
 * dialog. A click stores the chosen string and dismisses; the caller reads getSelectTrack and
 * getTrackType afterwards. The four-argument variant can put a clear entry at the head of the
 * subtitle list.
 */
package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.SelectVodTrackAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectVodTrackDialog extends BaseDialog{

    private TextView tvTitle;
    private ListView trackListView;
    private int trackType;
    private SelectVodTrackAdapter trackAdapter;
    private List<String> selectList = new ArrayList<>();
    private String selectTrack = "";

    public SelectVodTrackDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_select_vod_track);
        tvTitle = findViewById(R.id.tv_title);
        trackListView = findViewById(R.id.trackListView);
        trackAdapter = new SelectVodTrackAdapter(getContext(), selectList);
        trackListView.setAdapter(trackAdapter);

        // The position indexes selectList, so when the clear entry has been added, picking the
        // first row returns that clear string.
        trackListView.setOnItemClickListener((parent, view, position, id) -> {
            selectTrack = selectList.get(position);
            dismiss();
        });
    }

    /**
     * Returns the index of the first exact match, or 0 when the name is empty or absent. For
     * example, with ["eng","fra"], "fra" gives 1 and "deu" gives 0.
     */
    private int getCurIndex(String curLanguage) {
        int curIndex = 0;

        if (TextUtils.isEmpty(curLanguage)){
            return 0;
        }

        for (int i = 0; i < selectList.size(); i++) {
            if (curLanguage.equals(selectList.get(i))){
                curIndex = i;
                break;
            }
        }

        return curIndex;
    }

    public String getSelectTrack(){
        return selectTrack;
    }

    public int getTrackType(){
        return trackType;
    }

    public void showDialog(int type, List<String> arrayList, String curLanguage) {
        trackType = type;
        selectList.clear();
        selectList.addAll(arrayList);
        trackAdapter.notifyDataSetChanged(selectList);
        // Computed from the list as passed, before the jump to it is posted.
        int curIndex = getCurIndex(curLanguage);

        if (trackType == 1) {//声道
            tvTitle.setText("Audio Track");
        } else {
            trackAdapter.notifyDataSetChanged(selectList);
            tvTitle.setText("Subtitle");
        }

        // Posting to the title view's queue defers setSelection until after the pending adapter
        // update has been handled.
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                trackListView.setSelection(curIndex);
            }
        });

        show();
    }

    public void showDialog(int type, List<String> arrayList, String curLanguage, boolean add) {
        trackType = type;
        selectList.clear();
        selectList.addAll(arrayList);
        trackAdapter.notifyDataSetChanged(selectList);

        if (trackType == 1) {//声道
            tvTitle.setText("Audio Track");
        } else {//字幕：多了一个“清除”
            // With add set, the clear string is inserted at index 0, shifting every other entry
            // down by one.
            if (add)
                selectList.add(0, getContext().getResources().getString(R.string.clear));
            trackAdapter.notifyDataSetChanged(selectList);
            tvTitle.setText("Subtitle");
        }

        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                // The index is looked up inside the runnable, after any insertion, so with add set
                // and ["eng","fra"], "fra" gives 2.
                trackListView.setSelection(getCurIndex(curLanguage));
            }
        });

        show();
    }
}
