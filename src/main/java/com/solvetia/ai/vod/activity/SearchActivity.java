/*
 * An Android search screen that builds a query from on-screen keyboard buttons and hardware keys,
 * then loads matching dramas into a grid one page at a time. The query text lives only in the
 * StringBuilder sb: doClick and onKeyUp edit it, and updateInputStr copies it into the input
 * field. readyToSearch resets the paging state and requests the first page. Later pages are
 * requested through pageNext, either by scrolling to the last grid item or by pressing down on the
 * last row. Each page is fetched by a DramaAsyncTask on a single-thread executor, with isLoading
 * and isLoadFinish as guards, and incoming rating events update matching items in place.
 */
package com.solvetia.ai.vod.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.DramaListResp;
import com.lanvelor.model.DramaRating;
import com.lanvelor.model.DramaResp;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.adapter.DramaInfoAdapter;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DramaUtil;
import com.solvetia.ai.vod.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

	/**
	 * Row width assumed by the down-key page-flip check when it decides whether the selection is
	 * on the last row.
	 */
	public static final int VOD_GRID_COLUMN = 4;

	@ViewInject(id = R.id.titlebar)
	protected TitleBar titlebar;
	@ViewInject(id = R.id.loading_iv)
	private ImageView mLoadingAnim;
	@ViewInject(id = R.id.search_result)
	private GridView mGridVodShow;
	@ViewInject(id=R.id.search_keybord_input)
	private EditText search_keybord_input;
	@ViewInject(id=R.id.search_empty_text)
	private TextView tv_search_empty_text;
	private DramaInfoAdapter dramaInfoAdapter;

	/**
	 * A single-thread executor, so any queued tasks run one at a time in the order they were
	 * submitted.
	 */
	private ExecutorService mCachedThreadPool = Executors.newSingleThreadExecutor();
	private List<DramaInfo> dramaInfos = new ArrayList<DramaInfo>();

	/**
	 * Count of pages already loaded for the current query. The request asks for pageNo + 1, and at
	 * 0 onPreExecute empties the grid before loading.
	 */
	private int pageNo = 0;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, so it stays true for the whole fetch and
	 * blocks overlapping requests.
	 */
	private boolean isLoading = false;
	/**
	 * Set on the background thread when a page comes back empty or short. Only readyToSearch
	 * clears it.
	 */
	private boolean isLoadFinish = false;
	/**
	 * The single source of the query text. The input field is only ever written from it, never
	 * read back.
	 */
	private StringBuilder sb = new StringBuilder();
	private int videoType=CommonConstant.VideoType.VOD;
	/**
	 * The order matters: initView needs the content view inflated so the injected views exist, and
	 * initData then sets the title and video type.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		initView();
		initData();
	}
	/*
	 * soft keyboard
	 */
	public void doClick(View view){
		// Any view that is not one of the three control keys has its tag appended in string form,
		// so every character key needs a tag holding its character.
		switch(view.getId()){
		case R.id.search_keybord_full_del:
			deleteChar();
			break;
		case R.id.search_keybord_full_clear:
			deleteAllChar();
			break;
		case R.id.search_keybord_sp:
			readyToSearch();
			break;
		default:
			Object obj=view.getTag();
			sb.append(obj);
			updateInputStr();
		}
	}
	private void deleteAllChar() {
		// Replacing the builder empties it. Every other method reads the field afresh, so none
		// keeps the old instance.
		sb=new StringBuilder();
		updateInputStr();
	}
	private void deleteChar() {
		if(sb.length()>0){
			sb.deleteCharAt(sb.length() -1);
			updateInputStr();
		}
	}
	private void updateInputStr(){
		String strSearch=sb.toString();
		search_keybord_input.setText(strSearch);
		logger.v( "search str:"+strSearch);
	}
	
	// View initialization
	private void initView() {
		sb=new StringBuilder();
		tv_search_empty_text.setVisibility(View.GONE);
		((AnimationDrawable) mLoadingAnim.getBackground()).start();
		dramaInfoAdapter = new DramaInfoAdapter(this, dramaInfos);
		mGridVodShow.setAdapter(dramaInfoAdapter);
		mGridVodShow.setOnItemClickListener(new OnGridVodItemClickListener());
		mGridVodShow.setOnKeyListener(new OnGridVodKeyListener());
		// the scrolling paging
		mGridVodShow.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Once scrolling stops with the last item visible, the next page is requested.
				// When the results have run out, pageNext shows its "no more" toast from here.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
					pageNext();
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll fires again and again, so this early return keeps a finished result set
				// from firing the "no more" toast on every scroll callback.
				if (isLoadFinish) return;
				if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
					pageNext();
				}
			}
		});
		setViewVisible(mLoadingAnim, false);
	}
	/**
	 * Initialization (reads the title and video type from the intent)
	 */
	private void initData() {
		Intent intent = getIntent();
		String extraTitle = intent.getStringExtra("title");
		// For example, a "title" extra of "Movies" gives "Movies --> " followed by the search
		// string. With no extra, the search string alone is used.
		if(TextUtils.isEmpty(extraTitle)){
			this.title = getResources().getString(R.string.main_search);
		}else{
			this.title = extraTitle + " --> " + getResources().getString(R.string.main_search);				
		}
		titlebar.setTitle(title);
		videoType=intent.getIntExtra("videoType", CommonConstant.VideoType.VOD);
	}
	
	/**
	 * Next page
	 */
	private void pageNext() {
		// The checks run in order: an active load, then an empty query (returns silently), then an
		// exhausted result set (shows a toast).
		if (isLoading) return;
		final String str = sb.toString();
		if(TextUtils.isEmpty(str)){			
			return;
		}
		if (isLoadFinish) {
			Toast.makeText(context, R.string.video_no_more_date, Toast.LENGTH_SHORT).show();
			return;
		}
		getDramaSearchListByPage(str);
	}
	
	
	/**
	 * Get the drama list by page
	 */
	private void getDramaSearchListByPage(String searchstr) {
		if(searchstr==null)return;
		// The guards are repeated here because readyToSearch calls this method directly, not
		// through pageNext.
		if (isLoading || isLoadFinish) return;
		new DramaAsyncTask().executeOnExecutor(mCachedThreadPool,searchstr);
	}
	
	private void readyToSearch(){
		// A search asked for while a page loads is ignored, as paging is.
		if (isLoading) return;
		String searchstr=sb.toString();
		if(TextUtils.isEmpty(searchstr)){
			Toast.makeText(SearchActivity.this, R.string.keyboard_hint,Toast.LENGTH_SHORT).show();
			return;
		}
		// Moves the grid back to the top and resets paging, so the task asks for page 1 and
		// onPreExecute clears the adapter.
		mGridVodShow.setSelection(0);
		mGridVodShow.scrollTo(0, 0);
		dramaInfos.clear();
		search_keybord_input.setText(searchstr);
		pageNo = 0;
		isLoadFinish = false;
		logger.v("search str:"+searchstr);
		getDramaSearchListByPage(searchstr);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		logger.i( "onKeyDown keycode="+keyCode);
		// DEL is consumed on key down so that deleting happens only once, in onKeyUp. PERIOD
		// clears on both down and up, and other keys return false for default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			return true;
		case KeyEvent.KEYCODE_PERIOD:
			deleteAllChar();
			return true;
		case KeyEvent.KEYCODE_BACK:
			SearchActivity.this.finish();
			return true;
		case KeyEvent.KEYCODE_ZOOM_OUT:
			readyToSearch();
			return true;
		}
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Digits and letters are appended as uppercase characters. Every key release, mapped or
		// not, refreshes the input field before passing the event to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
			sb.append("0");
			break;
		case KeyEvent.KEYCODE_1:
			sb.append("1");
			break;
		case KeyEvent.KEYCODE_2:
			sb.append("2");
			break;
		case KeyEvent.KEYCODE_3:
			sb.append("3");
			break;
		case KeyEvent.KEYCODE_4:
			sb.append("4");
			break;
		case KeyEvent.KEYCODE_5:
			sb.append("5");
			break;
		case KeyEvent.KEYCODE_6:
			sb.append("6");
			break;
		case KeyEvent.KEYCODE_7:
			sb.append("7");
			break;
		case KeyEvent.KEYCODE_8:
			sb.append("8");
			break;
		case KeyEvent.KEYCODE_9:
			sb.append("9");
			break;
		case KeyEvent.KEYCODE_A:
			sb.append("A");
			break;
		case KeyEvent.KEYCODE_B:
			sb.append("B");
			break;
		case KeyEvent.KEYCODE_C:
			sb.append("C");
			break;
		case KeyEvent.KEYCODE_D:
			sb.append("D");
			break;
		case KeyEvent.KEYCODE_E:
			sb.append("E");
			break;
		case KeyEvent.KEYCODE_F:
			sb.append("F");
			break;
		case KeyEvent.KEYCODE_G:
			sb.append("G");
			break;
		case KeyEvent.KEYCODE_H:
			sb.append("H");
			break;
		case KeyEvent.KEYCODE_I:
			sb.append("I");
			break;
		case KeyEvent.KEYCODE_J:
			sb.append("J");
			break;
		case KeyEvent.KEYCODE_K:
			sb.append("K");
			break;
		case KeyEvent.KEYCODE_L:
			sb.append("L");
			break;
		case KeyEvent.KEYCODE_M:
			sb.append("M");
			break;
		case KeyEvent.KEYCODE_N:
			sb.append("N");
			break;
		case KeyEvent.KEYCODE_O:
			sb.append("O");
			break;
		case KeyEvent.KEYCODE_P:
			sb.append("P");
			break;
		case KeyEvent.KEYCODE_Q:
			sb.append("Q");
			break;
		case KeyEvent.KEYCODE_R:
			sb.append("R");
			break;
		case KeyEvent.KEYCODE_S:
			sb.append("S");
			break;
		case KeyEvent.KEYCODE_T:
			sb.append("T");
			break;
		case KeyEvent.KEYCODE_U:
			sb.append("U");
			break;
		case KeyEvent.KEYCODE_V:
			sb.append("V");
			break;
		case KeyEvent.KEYCODE_W:
			sb.append("W");
			break;
		case KeyEvent.KEYCODE_X:
			sb.append("X");
			break;
		case KeyEvent.KEYCODE_Y:
			sb.append("Y");
			break;
		case KeyEvent.KEYCODE_Z:
			sb.append("Z");
			break;
		case KeyEvent.KEYCODE_DEL:
			if(sb.length()>0){
				sb.deleteCharAt(sb.length() -1);
			}
			break;
		case KeyEvent.KEYCODE_CLEAR:
		case KeyEvent.KEYCODE_PERIOD:
			//delete all
			sb=new StringBuilder();
			break;
		}
		updateInputStr();
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Opens the details of the clicked drama
	 */
	private class OnGridVodItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			logger.i( "gridview onItemClick,pos:" + position);
			// The position indexes dramaInfos directly, because the adapter was built over that
			// same list.
			DramaInfo dramaInfo = dramaInfos.get(position);
			DramaUtil.showDramaDetails(context, dramaInfo, title,dramaInfo.getMtype());
		}
	}
	private class OnGridVodKeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down events are handled. Left, right and up return false so the grid moves
			// focus as usual.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return false;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return false;
			case KeyEvent.KEYCODE_DPAD_UP:
				return false;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				String strSearch=sb.toString();
				search_keybord_input.setText(strSearch);
				logger.v( "search str:"+strSearch);
				// Pageflip
				if (((dramaInfos.size() % VOD_GRID_COLUMN == 0)
						&& (mGridVodShow.getSelectedItemPosition() >= (dramaInfos.size() - VOD_GRID_COLUMN)))
						|| ((dramaInfos.size() % VOD_GRID_COLUMN != 0) && (mGridVodShow
								.getSelectedItemPosition() >= (dramaInfos.size() - (dramaInfos.size() % VOD_GRID_COLUMN))))) {
					pageNext();
					return true;
				}
				return false;
			}
			return false;
		}
	}

	/**
	 * Asynchronous Tasks
	 *
	 */
	class DramaAsyncTask extends AsyncTask<String, Void, List<DramaInfo>> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so isLoading is already set when
			// control returns to the UI.
			isLoading = true;
			setViewVisible(mLoadingAnim, true);
			if (pageNo == 0) {
				dramaInfos.clear();
				dramaInfoAdapter.notifyDataSetChanged(dramaInfos);
			}
			super.onPreExecute();
		}

		@Override
		protected List<DramaInfo> doInBackground(String... params) {
			// The page index sent is one-based (pageNo + 1), with the query taken from params[0].
			DramaResp dramaResp = MyApplication.getInstance().getApi().getVodDramaList(videoType,0,CommonConstant.pageSize,pageNo + 1,params[0]);
			if (dramaResp==null) {
				// On a missing response or a nonzero ret_code, an integer is posted to EventBus
				// and null is returned. isLoadFinish is left unchanged, so the same page can be
				// requested again.
				EventBus.getDefault().post(302);
				return null;
			}
			if (dramaResp.getRet_code() != 0) {
				EventBus.getDefault().post(dramaResp.getRet_code());
				return null;
			}

			DramaListResp dramaListResp = dramaResp.getData();
			if (dramaListResp==null || dramaListResp.getDrama_list()==null || dramaListResp.getDrama_list().size()==0) {
				isLoadFinish=true;
				return null;
			}
			List<DramaInfo> dramaInfoList = dramaResp.getData().getDrama_list();

			// A page shorter than CommonConstant.pageSize is treated as the last one.
			if (dramaInfoList.size() < CommonConstant.pageSize) {
				isLoadFinish = true;
			}
			// Only advanced after a non-empty page, so a failed request retries the same page
			// number.
			pageNo++;
			return dramaInfoList;
		}

		@Override
		protected void onPostExecute(List<DramaInfo> dramaList) {
			super.onPostExecute(dramaList);
			isLoading = false;
			setViewVisible(mLoadingAnim, false);

			// A null result covers errors as well as running past the end, so the no-result toast
			// also appears when paging beyond the last page.
			if(dramaList == null || dramaList.size() == 0){
				Toast.makeText(context, getResources().getString(R.string.vodfind_no_result), Toast.LENGTH_SHORT).show();
			}else {
				dramaInfos.addAll(dramaList);
				dramaInfoAdapter.notifyDataSetChanged(dramaInfos);
			}
		}
	}

	/**
	 * Hiding uses GONE, so the hidden view takes no layout space.
	 */
	public void setViewVisible(View view, boolean isVisible) {
		if (isVisible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DramaRating event) {
		// Rating events arrive on the main thread. Only the first drama whose did equals the
		// event's id is updated, and then the grid is refreshed.
		if (dramaInfos == null || dramaInfos.size() == 0 || event.getDramaid()==null) return;
		for (DramaInfo dramaInfo: dramaInfos) {
			if (dramaInfo.getDid() == event.getDramaid().intValue()) {
				dramaInfo.setRtval(event.getRatingval());
				dramaInfoAdapter.notifyDataSetChanged(dramaInfos);
				return;
			}
		}
	}
	@Override
	protected void onDestroy() {
		if (titlebar != null)
		{
			// The title bar's receiver is unregistered before super.onDestroy runs.
			titlebar.unregReceiver();
		}
		super.onDestroy();
	}
}
