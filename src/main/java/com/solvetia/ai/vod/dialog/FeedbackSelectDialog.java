/*
 * Shows a titled grid of six feedback entries and records which one the user picks. Each
 * showDialog call rebuilds the entry list and adapter, sets pos, then calls show(). A grid click
 * stores its index in pos and dismisses; the caller then calls getFeedbackInfo(), which turns pos
 * back into the entry. The focus listener, selection listener and Handler share message 1001 to
 * restore the adapter's highlight 200 ms after the grid regains focus, unless a selection change
 * cancels it first.
 */
package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.FeedbackAdapter;
import com.solvetia.ai.vod.model.FeedbackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of six feedback choices. The chosen entry is read through getFeedbackInfo() after dismissal;
 * nothing is posted on the EventBus.
 */
public class FeedbackSelectDialog extends BaseDialog {

    private FeedbackAdapter mProgramGridAdapter;
    private ListView urListView;
    /**
     * Index into vodVideos of the chosen entry, -1 while nothing is chosen in the current showing.
     */
    private int pos;
    private TextView feedback_title;
    private GridView mGridVodShow;
    private FeedbackInfo feedbackInfo;
    private List<FeedbackInfo> vodVideos;

    public FeedbackSelectDialog(Context context, int requestId) {
        super(context, R.style.Dialog, requestId);
        pos = -1;
        feedbackInfo=null;
        // The one list instance handed to each new adapter; it is cleared and refilled on every
        // showing.
        vodVideos=new ArrayList<>();
        setContentView(R.layout.feedback_dialog);

        feedback_title=(TextView) findViewById(R.id.grid_title);
        // The title text is set once here from R.string.set5.
        feedback_title.setText(R.string.set5);
        mGridVodShow = (GridView) findViewById(R.id.feedback_list);
        mGridVodShow.setSelector(new ColorDrawable(0));
        mGridVodShow.setOnItemClickListener(new OnGridVodItemClickListener());
        mGridVodShow.setOnItemSelectedListener(new OnGridVodItemSelectedListener());
        mGridVodShow.setOnFocusChangeListener(mSearchGvItemFocus);
        mGridVodShow.setFocusable(true);
    }

    private void initData() {
        initFeedbackData();

    }

    private void initFeedbackData(){
        // Each showDialog builds the list anew.
        vodVideos.clear();
        FeedbackInfo feedbackInfo1=new FeedbackInfo();
        FeedbackInfo feedbackInfo2=new FeedbackInfo();
        FeedbackInfo feedbackInfo3=new FeedbackInfo();
        FeedbackInfo feedbackInfo4=new FeedbackInfo();
        FeedbackInfo feedbackInfo5=new FeedbackInfo();
        FeedbackInfo feedbackInfo6=new FeedbackInfo();
        // The entry at list index i gets id i + 1, so pos 0 yields the entry with id 1 and name
        // set6.
        feedbackInfo1.setId(1);
        feedbackInfo1.setName(context.getResources().getString(R.string.set6));
        feedbackInfo2.setId(2);
        feedbackInfo2.setName(context.getResources().getString(R.string.set7));
        feedbackInfo3.setId(3);
        feedbackInfo3.setName(context.getResources().getString(R.string.set8));
        feedbackInfo4.setId(4);
        feedbackInfo4.setName(context.getResources().getString(R.string.set9));
        feedbackInfo5.setId(5);
        feedbackInfo5.setName(context.getResources().getString(R.string.set10));
        feedbackInfo6.setId(6);
        feedbackInfo6.setName(context.getResources().getString(R.string.set11));

        vodVideos.add(feedbackInfo1);
        vodVideos.add(feedbackInfo2);
        vodVideos.add(feedbackInfo3);
        vodVideos.add(feedbackInfo4);
        vodVideos.add(feedbackInfo5);
        vodVideos.add(feedbackInfo6);
        mProgramGridAdapter = new FeedbackAdapter(context, vodVideos);
        mGridVodShow.setAdapter(mProgramGridAdapter);

    }

    /**
     * Resolves pos against the current list at call time; e.g. pos 3 returns the entry with id 4
     * and name set9, and pos -1 returns null. Before the first showDialog pos is -1 from the
     * constructor, so it returns null.
     */
    public FeedbackInfo getFeedbackInfo() {
        if(pos!=-1){
            feedbackInfo=vodVideos.get(pos);
            return feedbackInfo;
        }
        return null;

    }


    public void showDialog() {
        initData();
        // nothing chosen yet in this showing
        pos = -1;
        // this layout has no list view, so urListView is never assigned
        if (urListView != null) {
            urListView.setSelection(0);
        }
        show();
    }

    /**
     * Presets pos, so getFeedbackInfo() returns entry index even if the dialog is closed without a
     * click.
     */
    public void showDialog(int index) {
        initData();
        // getFeedbackInfo() indexes the six-entry list with this value, so an index outside 0 to 5
        // makes that call throw.
        pos = index;
        show();
    }

    private View.OnFocusChangeListener mSearchGvItemFocus = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int selection = mGridVodShow.getSelectedItemPosition();
            // Losing focus hands the adapter the current grid selection with focus false; gaining
            // focus defers the highlight by 200 ms through message 1001.
            if (!hasFocus) {
                mProgramGridAdapter.setSelectExt(selection, hasFocus, -1);
            } else {
                mHandler.sendEmptyMessageDelayed(1001, 200);
            }
        }
    };
    /**
     * Runs on the looper of the thread that constructs the dialog; message 1001 reapplies the
     * adapter's stored position as focused.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001){
                mProgramGridAdapter.setSelectExt(mProgramGridAdapter.getSelectPosition(), true, -1);
            }
        }
    };

    private class OnGridVodItemClickListener implements AdapterView.OnItemClickListener{


        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
            // pos is stored so getFeedbackInfo() can resolve the clicked entry after dismiss.
            pos=index;
            feedbackInfo= vodVideos.get(index);
            dismiss();
        }
    }

    private class OnGridVodItemSelectedListener implements AdapterView.OnItemSelectedListener{

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
            // Cancels a pending 1001 so the deferred restore does not override this newer
            // selection.
            mHandler.removeMessages(1001);
            mProgramGridAdapter.setSelectExt(position, mGridVodShow.isFocused(), mGridVodShow.getFirstVisiblePosition());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
