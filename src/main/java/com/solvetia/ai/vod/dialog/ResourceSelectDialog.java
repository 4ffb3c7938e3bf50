/*
 * Lets the user pick one source from a list of ChannelUrlItem entries supplied by the caller.
 * showDialog renames those items from R.array.resources_list, wraps the caller's list in a new
 * adapter, highlights a row and shows the dialog. A click, or centre or Enter on the highlighted
 * row, stores its index in pathPos and dismisses; other non-arrow keys dismiss without changing
 * it. The caller reads the choice through getPathPos().
 */
package com.solvetia.ai.vod.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.ResourceSelectAdapter;
import com.solvetia.ai.vod.model.ChannelUrlItem;

import java.util.List;

public class ResourceSelectDialog extends BaseDialog {
    private ResourceSelectAdapter resourceSelectAdapter;
    private ListView urListView;
    /**
     * Starts at 0 and keeps its last value across showings; only the two-argument showDialog, a
     * click or a confirm key change it.
     */
    private int pathPos=0;
    private String[] resourceNames;
    private TextView txt_title;

    public ResourceSelectDialog(Context context, int requestId) {
        super(context, R.style.Dialog, requestId);

        setContentView(R.layout.resource_select_dialog);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_title.setText(R.string.resources);
        urListView = (ListView) findViewById(R.id.lv_urlList);
        urListView.setOnKeyListener(myOnKeyListener);
        urListView.setOnItemClickListener(myOnItemClickListener);
        resourceNames = context.getResources().getStringArray(R.array.resources_list);
    }

    private void initData(List<ChannelUrlItem> channelUrlItems) {
        if (resourceNames == null || resourceNames.length == 0) {
            dismiss();
        }
        // Renames the caller's ChannelUrlItem objects in place, pairing item i with the i-th entry
        // of R.array.resources_list; items past the end of the array keep their own names.
        for (int i = 0; i < channelUrlItems.size() && i < resourceNames.length; i++) {
            channelUrlItems.get(i).setName(resourceNames[i]);
        }

        // The adapter wraps the caller's list itself, renamed items included.
        resourceSelectAdapter = new ResourceSelectAdapter(context, channelUrlItems);
        urListView.setAdapter(resourceSelectAdapter);
    }

    public int getPathPos() {
        return pathPos;
    }

    /**
     * Does not reset pathPos, so closing without a confirm reports the previous choice, or 0 on a
     * fresh dialog, while row 0 is highlighted.
     */
    public void showDialog(List<ChannelUrlItem> channelUrlItems) {
        initData(channelUrlItems);
        urListView.setSelection(0);
        show();
    }

    public void showDialog(List<ChannelUrlItem> channelUrlItems,int pos) {
        initData(channelUrlItems);
        // e.g. showDialog(items, 2) then Back gives getPathPos() == 2.
        pathPos = pos;
        urListView.setSelection(pos);
        show();
    }

    private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            pathPos = position;
            dismiss();
        }
    };
    private View.OnKeyListener myOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-up events return false at once and change nothing.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Arrow keys return false so the ListView moves its own selection.
                    return false;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // With no highlighted row this is AdapterView.INVALID_POSITION, which is -1.
                    pathPos = urListView.getSelectedItemPosition();
                    dismiss();
                    return false;
                // Back and any other non-arrow key close the dialog; all branches return false, so
                // the default key handling still runs.
                default:
                    dismiss();
                    return false;
            }
        }
    };
}
