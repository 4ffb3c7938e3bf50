/*
 * Presents a codec list and a six-entry feedback grid in one dialog. Each showDialog call rebuilds
 * both adapters through initData, then sets pos and the highlighted row before show(). Confirming
 * a list row by click, centre or Enter stores its index in pos and dismisses, and the caller reads
 * it through getPos(); any other non-arrow key dismisses with pos unchanged. Clicking a grid entry
 * posts that FeedbackInfo on the default EventBus and dismisses without touching pos. The grid's
 * focus and selection listeners share a Handler that restores the adapter's highlight 200 ms after
 * focus returns.
 */
package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.DecodeSelectAdapter;
import com.solvetia.ai.vod.adapter.FeedbackAdapter;
import com.solvetia.ai.vod.model.FeedbackInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DecodeSelectDialog extends BaseDialog {
    private DecodeSelectAdapter decodeSelectAdapter;
    private ListView urListView;
    /**
     * Chosen codec index, -1 while nothing is chosen; read through getPos() after the dialog
     * closes.
     */
    private int pos;
    private String[] codecList;

    private FeedbackAdapter mProgramGridAdapter;
    private GridView mGridVodShow;
    private FeedbackInfo feedbackInfo;
    /**
     * Backing list for the grid adapter; the same list instance is cleared and refilled on each
     * showing, and grid click indexes are resolved against it.
     */
    private List<FeedbackInfo> vodVideos;

    public DecodeSelectDialog(Context context, int requestId) {
        super(context, R.style.Dialog, requestId);
        pos = -1;
        feedbackInfo=null;
        vodVideos=new ArrayList<>();
        setContentView(R.layout.feedback_codec_dialog);

        urListView = (ListView) findViewById(R.id.lv_dcode);
        urListView.setOnKeyListener(myOnKeyListener);
        urListView.setOnItemClickListener(myOnItemClickListener);
        // Codec names are loaded once here from R.array.codec_list; later showings reuse this
        // array.
        codecList = context.getResources().getStringArray(R.array.codec_list);
        mGridVodShow = (GridView) findViewById(R.id.feedback_list);
        // A transparent selector leaves the grid's visible highlighting to the adapter through
        // setSelectExt.
        mGridVodShow.setSelector(new ColorDrawable(0));
        mGridVodShow.setOnItemClickListener(new OnGridVodItemClickListener());
        mGridVodShow.setOnItemSelectedListener(new OnGridVodItemSelectedListener());
        mGridVodShow.setOnFocusChangeListener(mSearchGvItemFocus);
        mGridVodShow.setFocusable(true);
    }

    private void initData() {
        if (codecList == null || codecList.length == 0) {
            dismiss();
        }
        // The codec names are copied into a fresh list so each showing gets a new adapter.
        List<String> selects = new ArrayList<>();
        for (int i = 0; i < codecList.length; i++) {
            selects.add(codecList[i]);
        }
        decodeSelectAdapter = new DecodeSelectAdapter(context, selects);
        urListView.setAdapter(decodeSelectAdapter);
        initFeedbackData();

    }

    private void initFeedbackData(){
       // Ids 1 to 6 pair with strings set6 to set11 in order. Receivers of the posted FeedbackInfo
       // see these ids. Each showDialog builds the list anew.
        vodVideos.clear();
       FeedbackInfo feedbackInfo1=new FeedbackInfo();
        FeedbackInfo feedbackInfo2=new FeedbackInfo();
        FeedbackInfo feedbackInfo3=new FeedbackInfo();
        FeedbackInfo feedbackInfo4=new FeedbackInfo();
        FeedbackInfo feedbackInfo5=new FeedbackInfo();
        FeedbackInfo feedbackInfo6=new FeedbackInfo();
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
     * Returns the confirmed codec index, or -1 when showDialog() was used and the dialog closed
     * without a confirm.
     */
    public int getPos() {
        return pos;
    }


    /**
     * Opens with the first codec highlighted and nothing chosen (pos -1).
     */
    public void showDialog() {
        initData();
        pos = -1;
        urListView.setSelection(0);
        show();
    }

    /**
     * Presets pos to index, so closing with a non-confirm key still reports index; e.g.
     * showDialog(2) then Back gives getPos() == 2.
     */
    public void showDialog(int index) {
        initData();
        pos = index;
        urListView.setSelection(index);
        show();
    }

    private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            pos = position;
            dismiss();
        }
    };
    private View.OnKeyListener myOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled; key-up events return false at once and change
            // nothing.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            switch (event.getKeyCode()) {
                // Arrow keys return false so the ListView moves its own selection.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return false;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Takes the highlighted row, not a clicked one; with no row selected this is
                    // AdapterView.INVALID_POSITION, which is -1, the same value as nothing chosen.
                    pos = urListView.getSelectedItemPosition();
                    dismiss();
                    return false;
                // Back, Menu or any other key closes the dialog and leaves pos as it was. Every
                // branch returns false, so the event still reaches the default handling.
                default:
                    dismiss();
                    return false;
            }
        }
    };

    private View.OnFocusChangeListener mSearchGvItemFocus = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus hands the adapter the grid's current selection with focus false and -1
            // as the first visible position.
            int selection = mGridVodShow.getSelectedItemPosition();
            if (!hasFocus) {
                mProgramGridAdapter.setSelectExt(selection, hasFocus, -1);
            } else {
                // On gaining focus the highlight is reapplied after 200 ms through message 1001
                // rather than at once.
                mHandler.sendEmptyMessageDelayed(1001, 200);
            }
        }
    };
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the dialog. Message 1001 reapplies the adapter's own stored position as focused.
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
            feedbackInfo= vodVideos.get(index);
            // Subscribers to FeedbackInfo on the default EventBus receive the entry with its id of
            // 1 to 6; pos is not changed, so getPos() does not reflect this click.
            EventBus.getDefault().post(feedbackInfo);
            dismiss();
        }
    }

    private class OnGridVodItemSelectedListener implements AdapterView.OnItemSelectedListener{

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
            // A selection change cancels any pending 1001, so the adapter is not overwritten 200
            // ms later with its older position; the new position goes along with the grid's focus
            // state and first visible position.
            mHandler.removeMessages(1001);
            mProgramGridAdapter.setSelectExt(position, mGridVodShow.isFocused(), mGridVodShow.getFirstVisiblePosition());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
