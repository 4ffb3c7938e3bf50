/*
 * Shows a full-width filter panel with up to three single-choice lists for category, region and
 * release date. The lists are built from a VodFilterDataResp, and each choice is reported through
 * EventBus. The caller sets the response and, if wanted, a FilterEvent holding the current
 * selections, then shows the window. The two show overrides here rebuild the lists first, so they
 * reflect the latest data. Each list click updates the shared FilterEvent in place, clears that
 * field to 0 when the same entry is clicked again, and posts the event; clicks are ignored while
 * CategoryActivity.isLoading is true.
 */
package com.solvetia.ai.vod.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvelor.model.FilterCategory;
import com.lanvelor.model.FilterRdate;
import com.lanvelor.model.FilterRegion;
import com.lanvelor.model.VodFilterDataResp;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.activity.CategoryActivity;
import com.solvetia.ai.vod.adapter.FilterAdapter;
import com.solvetia.ai.vod.model.FilterEvent;
import com.solvetia.ai.vod.model.FilterInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterPopupWindow extends PopupWindow {
    private Context context;
    private LayoutInflater mInflater;
    private View mContentView;
    private LinearLayout filterRela;
    private LinearLayout filterTypeLayout, filterCountryLayout, filterYearLayout;
    private TextView filterTitle1,filterTitle2,filterTitle3;
    private ListView filterTypeListView, filterCountryListView, filterYearListView;
    private FilterAdapter filterTypeAdapter, filterCountryAdapter, filterYearAdapter;
    private List<FilterInfo> filterTypeList = new ArrayList<>();
    private List<FilterInfo> filterCountryList = new ArrayList<>();
    private List<FilterInfo> filterYearList = new ArrayList<>();
    private VodFilterDataResp vodFilterDataResp;
    /**
     * Holds the selected ids for all three groups. It is replaced by setFilterEvent and written in
     * place by the click listeners, which store 0 in a field to clear that group's choice.
     */
    private FilterEvent filterEvent = new FilterEvent();

    public FilterPopupWindow(final Context context) {
        super(context);

        this.context = context;

        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        mContentView = mInflater.inflate(R.layout.p_filter_pop, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Width spans the parent, while height is fixed from a dimension resource.
        setHeight((int) context.getResources().getDimension(R.dimen._250px_in720p));

        setAnimationStyle(R.style.ReviewsPopupWindow);
        // An empty ColorDrawable gives the window a transparent background.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consumes ACTION_OUTSIDE events so they never reach the window's default touch
                // handling; every other event passes through unchanged.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        // initView must run before initListener, because the listeners are attached to the list
        // views that initView looks up.
        initView();
        initListener();
    }

    private void initListener() {
        filterTypeListView.setOnItemClickListener(filterTypeClickListener);
        filterCountryListView.setOnItemClickListener(filterCountryClickListener);
        filterYearListView.setOnItemClickListener(filterYearClickListener);
    }

    private void initView() {
        filterTypeLayout = mContentView.findViewById(R.id.filter_item1);
        filterCountryLayout = mContentView.findViewById(R.id.filter_item2);
        filterYearLayout = mContentView.findViewById(R.id.filter_item3);
        filterTitle1 = mContentView.findViewById(R.id.filter_title1);
        filterTitle2 = mContentView.findViewById(R.id.filter_title2);
        filterTitle3 = mContentView.findViewById(R.id.filter_title3);
        filterTypeListView = mContentView.findViewById(R.id.filter_seleter1);
        filterCountryListView = mContentView.findViewById(R.id.filter_seleter2);
        filterYearListView = mContentView.findViewById(R.id.filter_seleter3);
    }

    /**
     * Requires setVodFilterDataResp to have been called first, since the response is read without
     * a null check. The lists are cleared before refilling so that repeated showings do not
     * duplicate entries.
     */
    public void initData() {
        filterTypeList.clear();
        filterCountryList.clear();
        filterYearList.clear();

        // -1 means no row is preselected, and an index stays -1 when the current id matches no
        // entry.
        int typeIndex = -1, countryIndex = -1, yearIndex = -1;

        List<FilterCategory> filterCategories = vodFilterDataResp.getCategory();

        // A group is kept or skipped based only on its first entry's name. A null or empty list,
        // or a blank first name, leaves the list empty and hides that section below; later entries
        // with blank names are still added.
        if (filterCategories != null && filterCategories.size() > 0 && !TextUtils.isEmpty(filterCategories.get(0).getCatename())) {
            for (int i = 0; i < filterCategories.size(); i++) {
                FilterCategory filterCategory = filterCategories.get(i);
                FilterInfo filterInfo = new FilterInfo(filterCategory.getCateid(), filterCategory.getCatename());
                filterTypeList.add(filterInfo);

                // If several entries share the id, the last index wins. Example: ids [3, 7, 9]
                // with cateid 7 give typeIndex 1.
                if (filterCategory.getCateid() == filterEvent.cateid) {
                    typeIndex = i;
                }
            }
        }

        List<FilterRegion> filterRegions = vodFilterDataResp.getRegion();
        if (filterRegions != null && filterRegions.size() > 0 && !TextUtils.isEmpty(filterRegions.get(0).getName())) {
            for (int i = 0; i < filterRegions.size(); i++) {
                FilterRegion filterRegion = filterRegions.get(i);
                FilterInfo filterInfo = new FilterInfo(filterRegion.getId(), filterRegion.getName());
                filterCountryList.add(filterInfo);

                if (filterRegion.getId() == filterEvent.regionid) {
                    countryIndex = i;
                }
            }
        }

        List<FilterRdate> filterRdates = vodFilterDataResp.getRdate();

        if (filterRdates != null && filterRdates.size() > 0 && !TextUtils.isEmpty(filterRdates.get(0).getYear())) {
            for (int i = 0; i < filterRdates.size(); i++) {
                FilterRdate filterRdate = filterRdates.get(i);
                FilterInfo filterInfo = new FilterInfo(filterRdate.getId(), filterRdate.getYear());
                filterYearList.add(filterInfo);

                if (filterRdate.getId() == filterEvent.rdateid) {
                    yearIndex = i;
                }
            }
        }

        // Empty groups are set to GONE so no header is left without rows. Otherwise a new adapter
        // is built around the preselected index.
        if (filterTypeList.isEmpty()) {
            filterTypeLayout.setVisibility(View.GONE);
        } else {
            filterTypeLayout.setVisibility(View.VISIBLE);

            // A fresh adapter is created on each call, so the filterTypeAdapter field read by the
            // click listener is always the one attached to the list.
            filterTypeAdapter = new FilterAdapter(context, filterTypeList, typeIndex);
            filterTypeListView.setAdapter(filterTypeAdapter);
            filterTypeAdapter.notifyDataSetChanged();
        }

        if (filterCountryList.isEmpty()) {
            filterCountryLayout.setVisibility(View.GONE);
        } else {
            filterCountryLayout.setVisibility(View.VISIBLE);

            filterCountryAdapter = new FilterAdapter(context, filterCountryList, countryIndex);
            filterCountryListView.setAdapter(filterCountryAdapter);
            filterCountryAdapter.notifyDataSetChanged();
        }

        if (filterYearList.isEmpty()) {
            filterYearLayout.setVisibility(View.GONE);
        } else {
            filterYearLayout.setVisibility(View.VISIBLE);

            filterYearAdapter = new FilterAdapter(context, filterYearList, yearIndex);
            filterYearListView.setAdapter(filterYearAdapter);
            filterYearAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The object is kept by reference, so listener updates are visible to the caller's instance.
     * Set it before showing so the preselected rows match it.
     */
    public void setFilterEvent(FilterEvent filterEvent) {
        this.filterEvent = filterEvent;
    }

    public void setVodFilterDataResp(VodFilterDataResp vodFilterDataResp) {
        this.vodFilterDataResp = vodFilterDataResp;
    }

    private AdapterView.OnItemClickListener filterTypeClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Ignores taps while the activity's static loading flag is set, so the filter cannot
            // change during a load.
            if (CategoryActivity.isLoading) {
                return;
            }
            FilterInfo filterInfo = filterTypeAdapter.getItem(position);
            // Clicking a different entry selects it, while clicking the selected entry clears it.
            // Example: with cateid 5, tapping id 7 sets 7, and tapping id 5 sets 0.
            if (filterEvent.cateid != filterInfo.getId()) {
                filterEvent.cateid = filterInfo.getId();
                filterTypeAdapter.focusSet(true, position);
            } else {
                filterEvent.cateid = 0;
                filterTypeAdapter.focusSet(false, position);
            }

            // The same FilterEvent instance is posted each time with all three fields, so
            // subscribers always receive the combined filter and not just the changed group.
            EventBus.getDefault().post(filterEvent);
        }
    };

    private AdapterView.OnItemClickListener filterCountryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // Same rules as the category listener, applied to regionid and the region adapter.
            if (CategoryActivity.isLoading) {
                return;
            }
            FilterInfo filterInfo = filterCountryAdapter.getItem(position);
            if (filterEvent.regionid != filterInfo.getId()) {
                filterEvent.regionid = filterInfo.getId();
                filterCountryAdapter.focusSet(true, position);
            } else {
                filterEvent.regionid = 0;
                filterCountryAdapter.focusSet(false, position);
            }

            EventBus.getDefault().post(filterEvent);
        }
    };
    private AdapterView.OnItemClickListener filterYearClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Same rules as the category listener, applied to rdateid and the year adapter.
            if (CategoryActivity.isLoading) {
                return;
            }
            FilterInfo filterInfo = filterYearAdapter.getItem(position);
            if (filterEvent.rdateid != filterInfo.getId()) {
                filterEvent.rdateid = filterInfo.getId();
                filterYearAdapter.focusSet(true, position);
            } else {
                filterEvent.rdateid = 0;
                filterYearAdapter.focusSet(false, position);
            }

            EventBus.getDefault().post(filterEvent);
        }
    };

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Rebuilds the lists and preselection from the current response and event before the
        // window appears.
        initData();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        initData();
        super.showAtLocation(parent, gravity, x, y);
    }
}
