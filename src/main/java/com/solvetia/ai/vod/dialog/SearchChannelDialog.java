/*
 * Runs a channel search dialog driven by on-screen keyboard keys that the host passes to doClick.
 * Keys build a query in stringBuilder, which is mirrored into the input field and matched against
 * the application's channel list; channels with a password entry are always left out. The grid
 * shows vodVideos, the same list the adapter holds, so each search refills that list and notifies
 * the adapter. Clicking a result stores it in liveProgram and dismisses; the caller reads
 * getLiveProgram afterwards. The grid highlight is drawn by the adapter, driven by the focus and
 * selection listeners and a delayed handler message.
 */
package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.TextgridAdapter;
import com.solvetia.ai.vod.model.LiveChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelDialog extends BaseDialog {
    private TextgridAdapter mProgramGridAdapter;
    private EditText search_keybord_input;
    private GridView mGridVodShow;
    private TextView tv_search_empty_text;

    private List<LiveChannelInfo> vodVideos = new ArrayList<>();
    /**
     * The channel picked by a click; it stays null until then and is set back to null when there
     * are no channels to show.
     */
    private LiveChannelInfo liveProgram = null;
    private List<LiveChannelInfo> allTvListPro = null;

    private StringBuilder stringBuilder;
    private View.OnFocusChangeListener mSearchGvItemFocus = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Read before the branch, so losing focus clears the highlight of whichever cell the
            // grid still reports as selected.
            int position = mGridVodShow.getSelectedItemPosition();
            if (!hasFocus) {
                mProgramGridAdapter.setSelectExt(position, hasFocus, -1);
            } else {
                // The 200 ms delay gives a selection event the chance to arrive first;
                // onItemSelected removes this pending message and draws the highlight itself.
                mHandler.sendEmptyMessageDelayed(1001, 200);
            }
        }
    };
    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                mProgramGridAdapter
                        .setSelectExt(mProgramGridAdapter.getSelectPosition(), true, -1);
            }
        }
    };

    private class OnGridVodItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes vodVideos, the list the adapter shows, so it matches the
            // filtered results rather than the full channel list.
            liveProgram = vodVideos.get(position);
            dismiss();
        }

    }

    private class OnGridVodItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mHandler.removeMessages(1001);
            // Passes the grid's focus state and first visible row, so the adapter highlights the
            // cell only while the grid holds focus.
            mProgramGridAdapter.setSelectExt(position, mGridVodShow.isFocused(),
                    mGridVodShow.getFirstVisiblePosition());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    public SearchChannelDialog(Context context, int requestId) {
        super(context, R.style.Dialog, requestId);
        View contentView = LayoutInflater.from(context).inflate(R.layout.program_search, null);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The content is 4/5 of the screen width at full height; for example, 1920 by 1080 gives
        // 1536 by 1080.
        int width = displayMetrics.widthPixels * 4 / 5;
        int height = displayMetrics.heightPixels;
        ViewGroup.LayoutParams lpOne = new ViewGroup.LayoutParams(width, height);
        setContentView(contentView, lpOne);
        initSearchDialogView(contentView);
    }

    private void initSearchDialogData() {
        // Keeps a reference to the shared application list rather than a copy; readyToSearch later
        // filters this same list.
        allTvListPro = MyApplication.allChannelInfo;
        if (allTvListPro == null || allTvListPro.size() == 0) {
            liveProgram = null;
            // With no channels, the dialog closes at once and getLiveProgram returns null.
            SearchChannelDialog.this.dismiss();
            return;
        }

        // Resets the results to the whole channel list. This runs on open and on the clear key,
        // and leaves out the channels protected by a password, as the search does.
        vodVideos.clear();
        for (LiveChannelInfo channel : allTvListPro) {
            if (!MyApplication.channelPasswd.containsKey(channel.getSeq())) {
                vodVideos.add(channel);
            }
        }
        mProgramGridAdapter.notifyDataSetChanged();
    }

    private void initSearchDialogView(View contentView) {
        stringBuilder = new StringBuilder();
        search_keybord_input = (EditText) contentView.findViewById(R.id.search_keybord_input);
        tv_search_empty_text = (TextView) contentView.findViewById(R.id.search_empty_text);
        tv_search_empty_text.setVisibility(View.GONE);
        mGridVodShow = (GridView) contentView.findViewById(R.id.search_result);
        // A transparent selector hides the grid's own highlight, so only the adapter's
        // setSelectExt marks the current cell.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mGridVodShow.setSelector(dw);
        // The adapter receives vodVideos itself, so the later clear and add calls followed by
        // notifyDataSetChanged are enough to refresh the grid.
        mProgramGridAdapter = new TextgridAdapter(getContext(), vodVideos);
        mGridVodShow.setAdapter(mProgramGridAdapter);
        mGridVodShow.setOnItemClickListener(new OnGridVodItemClickListener());
        mGridVodShow.setOnItemSelectedListener(new OnGridVodItemSelectedListener());
        mGridVodShow.setOnFocusChangeListener(mSearchGvItemFocus);
        mGridVodShow.setFocusable(true);
    }

    private void readyToSearch() {
        String key = stringBuilder.toString();
        search_keybord_input.setText(key);
        vodVideos.clear();
        // Spaces are removed and both sides are lower-cased before comparing. For example, the key
        // "Bb c" becomes "bbc" and matches "BBC One", which becomes "bbcone". An empty key matches
        // every name.
        key = key.trim().replace(" ", "").toLowerCase();
        // Relies on allTvListPro having been set by initSearchDialogData, which showDialog runs.
        for (int i = 0; i < allTvListPro.size(); i++) {
            String name = allTvListPro.get(i).getDname().trim().replace(" ", "").toLowerCase();
            // channels protected by a password are left out of the results
            if (name.contains(key) && !(MyApplication.channelPasswd.containsKey(allTvListPro.get(i).getSeq()))) {
                vodVideos.add(allTvListPro.get(i));
            }
        }
        mProgramGridAdapter.notifyDataSetChanged();
    }

    private void updateInputStr() {
        String key = stringBuilder.toString();
        search_keybord_input.setText(key);
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.search_keybord_full_del:
                // Backspace does nothing on an empty key; otherwise it drops the last character
                // and searches again.
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    updateInputStr();
                    readyToSearch();
                }
                break;
            // Repeats the search with the current key unchanged.
            case R.id.search_keybord_sp:
                readyToSearch();
                break;
            case R.id.search_keybord_full_clear:
                // Clear shows the full list again.
                stringBuilder = new StringBuilder();
                updateInputStr();
                initSearchDialogData();
                break;
            default:
                // Character keys carry their text in the view tag; views without a tag are
                // ignored.
                Object tag = v.getTag();
                if (tag != null) {
                    stringBuilder.append(tag);
                    updateInputStr();
                    readyToSearch();
                }
                break;
        }
    }

    public LiveChannelInfo getLiveProgram() {
        return liveProgram;
    }

    /**
     * Shows the dialog first and then loads the data; when the list is empty, the load dismisses
     * the dialog straight away.
     */
    public void showDialog() {
        show();
        initSearchDialogData();
    }
}
