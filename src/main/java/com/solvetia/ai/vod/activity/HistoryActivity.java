/*
 * Shows the viewing history in a grid split into four date tabs (all, today, yesterday and older)
 * and lets the user delete entries. Loading and bulk deletion run as AsyncTasks on one
 * single-thread executor, so they never overlap. Each calls initData, which reads the DAO, sorts
 * entries by the prefix of their date string and publishes a fresh map, and each onPostExecute
 * hands the current bucket's list to the adapter. Tab focus, clicks and keys drive
 * currentVideoType and delete mode. Item clicks either open details or, in delete mode, go to the
 * adapter.
 */
package com.solvetia.ai.vod.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.HistoryAdapter;
import com.solvetia.ai.vod.dao.HistoryDao;
import com.solvetia.ai.vod.model.DramaHistory;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DramaUtil;
import com.solvetia.ai.vod.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class HistoryActivity extends BaseActivity {
	@ViewInject(id = R.id.titlebar)
    protected TitleBar titlebar;
	
	@ViewInject(click = "onClick", id = R.id.all_tv)
	private TextView all_tv;
	@ViewInject(click = "onClick", id = R.id.today_tv)
	private TextView today_tv;
	@ViewInject(click = "onClick", id = R.id.yesterday_tv)
	private TextView yesterday_tv;
	@ViewInject(click = "onClick", id = R.id.more_tv)
	private TextView more_tv;
	
	@ViewInject(id = R.id.history_menu_ll)
	private LinearLayout history_menu_ll;
	
	@ViewInject(id = R.id.history_gridView)
	private GridView   history_gridView;
	
	@ViewInject(id = R.id.loading_iv)
    private ImageView  mLoadingAnim;
	
	@ViewInject(id = R.id.delete_menu_ll)
	private LinearLayout delete_rl;
	
	@ViewInject(id = R.id.delete_type_tv)
	private TextView delete_type_tv;
	@ViewInject(click = "onDeleteClick", id = R.id.delete_back_tv)
	private TextView delete_back_tv;
	@ViewInject(click = "onDeleteClick", id = R.id.delete_all_tv)
	private TextView delete_all_tv;
	@ViewInject(click = "onDeleteClick", id = R.id.delete_tv)
	private TextView delete_tv;
	
	// 0 = all, 1 = today, 2 = yesterday, 3 = older
	private int currentVideoType = CommonConstant.HistoryType.ALL;
	/**
	 * String resource naming the current bucket, shown in the delete menu so the user sees which
	 * bucket delete-all acts on.
	 */
	private int currentVideoTitle = R.string.history_all;
	private List<DramaHistory> allHistories = new ArrayList<DramaHistory>();
	/**
	 * Volatile because initData replaces it on the executor thread while the UI thread reads it;
	 * before the first load it is empty.
	 */
	private volatile Map<Integer,List<DramaHistory>> historiesMap = new HashMap<Integer,List<DramaHistory>>();
	private HistoryAdapter historyAdapter;
	
	/**
	 * One worker thread runs every load and delete task in submission order, so a delete and the
	 * reload it causes never overlap.
	 */
	private ExecutorService mCachedThreadPool = Executors.newSingleThreadExecutor();
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			logger.i("gridview onItemClick,pos:" + position);
			DramaHistory dramaHistory = historyAdapter.getItem(position);
			// In delete mode a click goes to the adapter to update that cell instead of opening
			// the item.
			if(delete_rl.getVisibility() == View.VISIBLE){
				historyAdapter.updateView(view, dramaHistory);
				return;
			}
			
			// Converts the history to a DramaInfo, with null as the second argument, and opens its
			// details under the breadcrumb title.
			DramaInfo dramaInfo = DramaUtil.changeToDramaHistory(dramaHistory, null);
			DramaUtil.showDramaDetails(context, dramaInfo, title, dramaInfo.getMtype());
		}
	};
	
	private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// A long press toggles delete mode the same way the menu key does.
			initMenuStatus();
			return true;
		}
	};
	
	private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus leaves the tab marked selected, so the chosen bucket stays highlighted
			// while focus is in the grid.
			if(!hasFocus) {
				v.setSelected(true);
			} else {
				// Gaining focus picks that bucket as a click would; reSetTitleState then clears
				// every flag, including the one onClick just set.
				onClick(v);
				reSetTitleState();
			}
		}
	};
	
	private void hideDeleteMenu() {
		// Leaving delete mode restores the tab row and resets the adapter's delete state.
		delete_rl.setVisibility(View.GONE);
		history_menu_ll.setVisibility(View.VISIBLE);
		historyAdapter.clearDeleteState();
	}

    /**
     * Rebuilds the date buckets. Key 0 holds every history, 1 holds today's, 2 yesterday's, and 3
     * everything older or undated. Runs on the executor thread, and each call replaces every list.
     * The map is built locally and published whole at the end, so the UI thread never reads a map
     * or a list that is still being filled.
     */
    private void initData(){
    	allHistories = HistoryDao.getInstance().getAllDramaHistory();
    	Map<Integer,List<DramaHistory>> historiesMap = new HashMap<Integer,List<DramaHistory>>();
    	historiesMap.put(CommonConstant.HistoryType.ALL, allHistories);
    	historiesMap.put(CommonConstant.HistoryType.TODAY, new ArrayList<DramaHistory>());
    	historiesMap.put(CommonConstant.HistoryType.YESTERDAY, new ArrayList<DramaHistory>());
    	historiesMap.put(CommonConstant.HistoryType.MORE, new ArrayList<DramaHistory>());
    	
    	// Both dates use yyyy-MM-dd in the default locale and are matched as prefixes, so a stored
    	// date with a time after the day still matches.
    	SimpleDateFormat  sdf= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    	String today = sdf.format(new Date(System.currentTimeMillis()));
    	Calendar ca = Calendar.getInstance();    
        // Calendar.add rolls the month and year when needed, so on the first of a month yesterday
        // is the last day of the previous month.
        ca.add(Calendar.DATE, -1);
    	String yesterday = sdf.format(ca.getTime());
    	
    	allHistories = HistoryDao.getInstance().getAllDramaHistory();
    	logger.i("allHistories=" + allHistories.size());
    	// For five histories, two starting with today's string, one with yesterday's and two with
    	// an empty date, key ALL holds five, TODAY two, YESTERDAY one and MORE two.
    	for(DramaHistory history : allHistories) {
    		String histDate = history.getDate();
    		
    		// The empty check comes first, so startsWith is never called on a null date.
    		if(TextUtils.isEmpty(histDate)) {
    			List<DramaHistory> otherList = historiesMap.get(CommonConstant.HistoryType.MORE);
    			otherList.add(history);
    	    	historiesMap.put(CommonConstant.HistoryType.MORE, otherList);
    			continue;
    		}
    		
    		// Today's histories
    		if(histDate.startsWith(today)) {
    			List<DramaHistory> todayList = historiesMap.get(CommonConstant.HistoryType.TODAY);
    			todayList.add(history);
    	    	historiesMap.put(CommonConstant.HistoryType.TODAY, todayList);
    			continue;
    		}
    		
    		// Yesterday's histories
    		if(histDate.startsWith(yesterday)) {
    			List<DramaHistory> yesterdayList = historiesMap.get(CommonConstant.HistoryType.YESTERDAY);
    			yesterdayList.add(history);
    	    	historiesMap.put(CommonConstant.HistoryType.YESTERDAY, yesterdayList);
    			continue;
    		}
    		
    		// Older histories
    		List<DramaHistory> moreList = historiesMap.get(CommonConstant.HistoryType.MORE);
			moreList.add(history);
    		historiesMap.put(CommonConstant.HistoryType.MORE, moreList);
    	}
    	this.historiesMap = historiesMap;
    }
    
    private void initMenuStatus() {
    	// Toggles delete mode by the current visibility of the delete menu.
    	if(delete_rl.getVisibility() != View.VISIBLE) {
    		showDeleteMenu();
    	} else {
    		hideDeleteMenu();
    	}
    }
    
	/**
	 * Starts the loading animation once, wires focus, click and long-press listeners, and hands
	 * the adapter the still-empty list that later loads replace.
	 */
	private void initView() {
		((AnimationDrawable)mLoadingAnim.getBackground()).start();
		all_tv.setOnFocusChangeListener(mFocusChangeListener);
		today_tv.setOnFocusChangeListener(mFocusChangeListener);
		yesterday_tv.setOnFocusChangeListener(mFocusChangeListener);
		more_tv.setOnFocusChangeListener(mFocusChangeListener);
		historyAdapter=new HistoryAdapter(context, allHistories);
		history_gridView.setAdapter(historyAdapter);
		history_gridView.setOnItemClickListener(mItemClickListener);
		history_gridView.setOnItemLongClickListener(mItemLongClickListener);
		// The screen opens in browsing mode.
		hideDeleteMenu();
		String pathFrom = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(pathFrom)) {
			title = getResources().getString(R.string.main_history);
		} else {
			// A caller-supplied title is prefixed with an arrow to form a breadcrumb, which is
			// also passed on when details open.
			title = pathFrom + " --> " + getResources().getString(R.string.main_history);
		}
		titlebar.setTitle(title + " " + getResources().getString(R.string.history_delete_remind));
	}
	
	private void reSetTitleState() {
		all_tv.setSelected(false);
		today_tv.setSelected(false);
		yesterday_tv.setSelected(false);
		more_tv.setSelected(false);
	}
	
	private void requestFocusItem() {
		// Moves focus back to the tab of the current bucket; a value matching no case leaves focus
		// unchanged.
		switch (currentVideoType) {
		case CommonConstant.HistoryType.ALL:
			all_tv.requestFocus();
			break;
		case CommonConstant.HistoryType.TODAY:
			today_tv.requestFocus();
			break;
		case CommonConstant.HistoryType.YESTERDAY:
			yesterday_tv.requestFocus();
			break;
		case CommonConstant.HistoryType.MORE:
			more_tv.requestFocus();
			break;
		}
	}
	
	private void showDeleteMenu() {
		delete_rl.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the tab row's space, so the grid does not shift when
		// delete mode opens.
		history_menu_ll.setVisibility(View.INVISIBLE);
		delete_type_tv.setText(currentVideoTitle);
	}

	public void onClick(View v) {
		// Clears every tab's selected flag before marking v, so only v ends up selected; an id
		// outside the four tabs leaves the bucket unchanged.
		reSetTitleState();
		switch (v.getId()) {
			case R.id.all_tv:
				currentVideoType = CommonConstant.HistoryType.ALL;
				currentVideoTitle = R.string.history_all;
				break;
			case R.id.today_tv:
				currentVideoType = CommonConstant.HistoryType.TODAY;
				currentVideoTitle = R.string.history_today;
				break;
			case R.id.yesterday_tv:
				currentVideoType = CommonConstant.HistoryType.YESTERDAY;
				currentVideoTitle = R.string.history_yesterday;
				break;
			case R.id.more_tv:
				currentVideoType = CommonConstant.HistoryType.MORE;
				currentVideoTitle = R.string.history_more;
				break;
		}
		// Before the first load the map is empty, so an empty list is put in and the adapter is
		// never handed null.
		if(historiesMap.get(currentVideoType) == null) {
			historiesMap.put(currentVideoType, new ArrayList<DramaHistory>());
		}
		historyAdapter.notifyDataSetChanged(historiesMap.get(currentVideoType));
		v.setSelected(true);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_history);
		context=this;
		initView();
		// Loads the history off the UI thread once the views exist.
		new LoadHistoryAsyncTask().executeOnExecutor(mCachedThreadPool);
	}

	class LoadHistoryAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			mLoadingAnim.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... aparams) {
			initData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mLoadingAnim.setVisibility(View.GONE);
			// Uses the bucket current now, not when the task started, so a tab change made during
			// loading is shown.
			historyAdapter.notifyDataSetChanged(historiesMap.get(currentVideoType));
			super.onPostExecute(result);
		}
	}
	
	class DeleteHistoryAsyncTask extends AsyncTask<Void, Void, Void> {
		// The bucket shown when delete-all was pressed, which the user may change before the task runs.
		private final int videoType = currentVideoType;

		@Override
		protected void onPreExecute() {
			mLoadingAnim.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... aparams) {
			// ALL clears every history; any other bucket is deleted entry by entry by id from the
			// list the last initData built, so with three entries in yesterday's list three
			// deletes run before initData rebuilds every bucket.
			if (videoType == CommonConstant.HistoryType.ALL) {
				HistoryDao.getInstance().deleteAllDramaHistory();
			} else {
				// Read on the executor thread after any earlier load, since both run on the same
				// single thread.
				List<DramaHistory> histories = historiesMap.get(videoType);
				for (DramaHistory history : histories) {
					HistoryDao.getInstance().deleteDramaHistoryById(history.getId());
				}
			}
			initData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mLoadingAnim.setVisibility(View.GONE);
			historyAdapter.notifyDataSetChanged(historiesMap.get(currentVideoType));
			super.onPostExecute(result);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Dispatches on the event's key code; each handled key returns true so the default action,
    	// such as finishing on back, does not also run.
    	int key = event.getKeyCode();
		switch (key) {
		case KeyEvent.KEYCODE_MENU:
			initMenuStatus();
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Back first leaves delete mode and closes the screen only when delete mode is off.
			if(delete_rl.getVisibility() == View.VISIBLE) {
        		hideDeleteMenu();
        	} else {
        		finish();
        	}
			
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			requestFocusItem();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (titlebar != null) {
            titlebar.unregReceiver();
        }
		// Stops the executor from taking new tasks; tasks already submitted still run.
		mCachedThreadPool.shutdown();
		super.onDestroy();
	}

	public void onDeleteClick(View v) {
		switch (v.getId()) {
			case R.id.delete_back_tv:
				hideDeleteMenu();
				break;
			case R.id.delete_all_tv:
				new DeleteHistoryAsyncTask().executeOnExecutor(mCachedThreadPool);
				break;
			case R.id.delete_tv:
				// Ids collected by the adapter in delete mode; with none checked nothing is
				// deleted or reloaded.
				Set<Integer> checkedItems = historyAdapter.getDeleteDramaIdSet();
				if(checkedItems.isEmpty()) {
					return;
				}
				
				// Remove checked items
				Iterator<Integer> it = checkedItems.iterator();
				// Each checked history is deleted by id here on the UI thread, before the reload
				// task is queued, so the reload sees the deletions; the delete menu stays open
				// afterwards.
				while(it.hasNext()) {
					Integer key = it.next();
					HistoryDao.getInstance().deleteDramaHistoryById(key);
				}
				
				// Reload the history list
				new LoadHistoryAsyncTask().executeOnExecutor(mCachedThreadPool);
				break;
		}
	}
}
