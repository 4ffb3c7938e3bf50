/*
 * Shows the saved favorites in a grid, filtered by four category tabs, and lets the user delete
 * them on a screen driven by focus and key events. Loading and bulk deletion run as AsyncTasks on
 * one single-thread executor, so a delete and the reload after it never overlap. Each task calls
 * initData, which publishes a fresh category map, and its onPostExecute hands the current
 * category's list to the adapter. Tab focus, clicks and keys change currentVideoType and toggle
 * the delete menu. Item clicks either open details or, in delete mode, go to the adapter.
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
import com.solvetia.ai.vod.adapter.FavoriteAdapter;
import com.solvetia.ai.vod.dao.FavoriteDao;
import com.solvetia.ai.vod.model.DramaFavorite;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DramaUtil;
import com.solvetia.ai.vod.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class FavoriteActivity extends BaseActivity {
	@ViewInject(id = R.id.titlebar)
    protected TitleBar titlebar;
	@ViewInject(click = "onClick", id = R.id.all_tv)
	private TextView all_tv;
	@ViewInject(click = "onClick", id = R.id.movies_tv)
	private TextView movies_tv;
	@ViewInject(click = "onClick", id = R.id.series_tv)
	private TextView series_tv;
	@ViewInject(click = "onClick", id = R.id.anime_tv)
	private TextView anime_tv;
	
	@ViewInject(id = R.id.fav_menu_ll)
	private LinearLayout fav_menu_ll;
	
	@ViewInject(id = R.id.fav_gridView)
	private GridView   fav_gridView;
	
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
	
	// 0 = all, 1 = movies, 2 = series, 4 = anime
	private int currentVideoType = 0;
	/**
	 * String resource naming the current category, shown in the delete menu so the user sees which
	 * category delete-all acts on.
	 */
	private int currentVideoTitle = R.string.fav_all;
	/**
	 * Empty until the first load finishes, so the adapter built in initView starts with nothing to
	 * show.
	 */
	private List<DramaFavorite> allFavorites = new ArrayList<DramaFavorite>();
	
	/**
	 * Volatile because initData replaces it on the executor thread while the UI thread reads it;
	 * before the first load it is empty, so every lookup returns null.
	 */
	private volatile Map<Integer, List<DramaFavorite>> favoritesMap = new HashMap<Integer, List<DramaFavorite>>();
	
	private FavoriteAdapter favoriteAdapter;
	
	/**
	 * One worker thread runs every load and delete task in the order submitted.
	 */
	private ExecutorService mCachedThreadPool = Executors.newSingleThreadExecutor();
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			logger.i("gridview onItemClick,pos:" + position);
			DramaFavorite dramaFavorite=favoriteAdapter.getItem(position);
			// In delete mode a click goes to the adapter to update that cell instead of opening
			// the item.
			if(delete_rl.getVisibility() == View.VISIBLE){
				favoriteAdapter.updateView(view, dramaFavorite);
				return;
			}
			// Converts the favorite to a DramaInfo and opens its details, passing on the
			// breadcrumb title built in initView.
			DramaInfo dramaInfo = DramaUtil.changeToDramaFavorite(dramaFavorite);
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
			// Losing focus leaves the tab marked selected, so the last chosen category stays
			// highlighted while focus is elsewhere.
			if(!hasFocus) {
				v.setSelected(true);
			} else {
				// Gaining focus picks that category as a click would; reSetTitleState then clears
				// every tab's flag, including the one onClick just set, so the focused tab is
				// marked only once focus leaves it.
				onClick(v);
				reSetTitleState();
			}
		}
	};
	
	private void hideDeleteMenu() {
		// Leaves delete mode: the tab row comes back and the adapter's delete state is reset,
		// whether this runs from the back key, the back button or a toggle.
		delete_rl.setVisibility(View.GONE);
		fav_menu_ll.setVisibility(View.VISIBLE);
		favoriteAdapter.clearDeleteState();
	}

    /**
     * Runs on the executor thread from both async tasks. Each call replaces every list, so the
     * adapter must be handed the new list afterwards. Key 0 holds every favorite, and keys 1, 2
     * and 4 hold one video type each. The map is built locally and published whole at the end,
     * so the UI thread never reads a map or a list that is still being filled.
     */
    private void initData(){
    	allFavorites=FavoriteDao.getInstance().getAllDramaFavorite();
    	Map<Integer, List<DramaFavorite>> favoritesMap = new HashMap<Integer, List<DramaFavorite>>();
		favoritesMap.put(0, allFavorites);
    	favoritesMap.put(CommonConstant.VideoType.VOD, new ArrayList<DramaFavorite>());
    	favoritesMap.put(CommonConstant.VideoType.SERIES, new ArrayList<DramaFavorite>());
    	favoritesMap.put(CommonConstant.VideoType.ANIME, new ArrayList<DramaFavorite>());
    	// Each favorite is added to the list for its video type, so every stored favorite must
    	// carry one of the three type keys put above, or its lookup finds no list.
    	for(DramaFavorite favorite:allFavorites){
    		List<DramaFavorite> favorites=favoritesMap.get(favorite.getVideotype());
    		favorites.add(favorite);
    		favoritesMap.put(favorite.getVideotype(), favorites);
    	}
    	this.favoritesMap = favoritesMap;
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
	 * Starts the loading animation once; the tasks afterwards only show or hide its view.
	 */
	private void initView() {
		((AnimationDrawable)mLoadingAnim.getBackground()).start();
		all_tv.setOnFocusChangeListener(mFocusChangeListener);
		movies_tv.setOnFocusChangeListener(mFocusChangeListener);
		series_tv.setOnFocusChangeListener(mFocusChangeListener);
		anime_tv.setOnFocusChangeListener(mFocusChangeListener);
		// The adapter gets the still-empty list; real data arrives later through
		// notifyDataSetChanged with a list argument.
		favoriteAdapter=new FavoriteAdapter(context, allFavorites);
		fav_gridView.setAdapter(favoriteAdapter);
		fav_gridView.setOnItemClickListener(mItemClickListener);
		fav_gridView.setOnItemLongClickListener(mItemLongClickListener);
		// The screen opens in browsing mode with the adapter's delete state cleared.
		hideDeleteMenu();
		String pathFrom = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(pathFrom)) {
			title = getResources().getString(R.string.main_favorite);
		} else {
			// A caller-supplied title is prefixed with an arrow to form a breadcrumb, which is
			// also passed on when details open.
			title = pathFrom + " --> " + getResources().getString(R.string.main_favorite);
		}
		titlebar.setTitle(title + " " + getResources().getString(R.string.history_delete_remind));
	}
	
	private void reSetTitleState() {
		all_tv.setSelected(false);
		movies_tv.setSelected(false);
		series_tv.setSelected(false);
		anime_tv.setSelected(false);
	}
	
	private void requestFocusItem() {
		// Moves focus back to the tab of the current category; a value matching no case leaves
		// focus where it is.
		switch (currentVideoType) {
		case 0:
			all_tv.requestFocus();
			break;
		case CommonConstant.VideoType.VOD:
			movies_tv.requestFocus();
			break;
		case CommonConstant.VideoType.SERIES:
			series_tv.requestFocus();
			break;
		case CommonConstant.VideoType.ANIME:
			anime_tv.requestFocus();
			break;
		}
	}
	
	@SuppressLint("ResourceType")
	private void showDeleteMenu() {
		delete_rl.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the tab row's space, so the grid does not shift when
		// delete mode opens.
		fav_menu_ll.setVisibility(View.INVISIBLE);
		delete_type_tv.setText(currentVideoTitle);
	}

	public void onClick(View v) {
		// Clears every tab's selected flag before marking v, so only v ends up selected.
		reSetTitleState();
		switch (v.getId()) {
			case R.id.all_tv:
				currentVideoType = 0;
				currentVideoTitle = R.string.fav_all;
				break;
			case R.id.movies_tv:
				currentVideoType = CommonConstant.VideoType.VOD;
				currentVideoTitle = R.string.fav_movies;
				break;
			case R.id.series_tv:
				currentVideoType = CommonConstant.VideoType.SERIES;
				currentVideoTitle = R.string.fav_series;
				break;
			case R.id.anime_tv:
				currentVideoType = CommonConstant.VideoType.ANIME;
				currentVideoTitle = R.string.fav_anime;
				break;
		}

		// Before the first load completes the map is empty, so an empty list is put in and the
		// adapter is never handed null, for example when a tab takes focus at start.
		if(favoritesMap.get(currentVideoType) == null) {
			favoritesMap.put(currentVideoType, new ArrayList<DramaFavorite>());
		}
		favoriteAdapter.notifyDataSetChanged(favoritesMap.get(currentVideoType));
		v.setSelected(true);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_favorite);
		context=this;
		initView();
		// Loads favorites off the UI thread once the views exist.
		new LoadFavoriteAsyncTask().executeOnExecutor(mCachedThreadPool);
	}
	
	class LoadFavoriteAsyncTask extends AsyncTask<Void, Void, Void> {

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
			// Uses the category current now, not when the task started, so a tab change made
			// during loading is shown.
			favoriteAdapter.notifyDataSetChanged(favoritesMap.get(currentVideoType));
			super.onPostExecute(result);
		}
	}
	
	
	class DeleteFavoriteAsyncTask extends AsyncTask<Void, Void, Void> {
		// The category shown when delete-all was pressed, which the user may change before the task runs.
		private final int videoType = currentVideoType;

		@Override
		protected void onPreExecute() {
			mLoadingAnim.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... aparams) {
			// Type 0 removes every favorite; any other type deletes only that type, then initData
			// rebuilds all lists.
			if (videoType == 0) {
				FavoriteDao.getInstance().deleteAllDramaFavorite();
			} else {
				FavoriteDao.getInstance().deleteDramaFavoriteByType(videoType);
			}
			initData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mLoadingAnim.setVisibility(View.GONE);
			favoriteAdapter.notifyDataSetChanged(favoritesMap.get(currentVideoType));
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
				new DeleteFavoriteAsyncTask().executeOnExecutor(mCachedThreadPool);
				break;
			case R.id.delete_tv:
				// Ids collected by the adapter in delete mode; with none checked nothing is
				// deleted or reloaded.
				Set<Integer> checkedItems = favoriteAdapter.getDeleteDramaIdSet();
				if(checkedItems.isEmpty()) {
					return;
				}
				
				// Remove checked items
				Iterator<Integer> it = checkedItems.iterator();
				// Each checked favorite is deleted by id here on the UI thread, before the reload
				// task is queued, so the reload sees the deletions; the delete menu stays open
				// afterwards.
				while(it.hasNext()) {
					Integer key = it.next();
					FavoriteDao.getInstance().deleteDramaFavoriteById(key);
				}
				
				// Reload the favorite list
				new LoadFavoriteAsyncTask().executeOnExecutor(mCachedThreadPool);
				break;
		}
	}
}
