/*
 * Base for the home-screen pages, tracking page visibility through setUserVisibleHint. When the
 * page becomes visible and its view exists, lazyLoad runs. Subclasses fill in view and title and
 * may override the empty scroll hooks and the DownloadInfo handler.
 */
package com.solvetia.ai.vod.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.solvetia.ai.vod.model.DownloadInfo;
import com.solvetia.ai.vod.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected String title = "";
    protected boolean isVisible;
    protected View view;
    protected Logger logger = Logger.getInstance();

    protected abstract void lazyLoad();

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo downloadInfo) {
    }

    protected void onVisible() {
        // lazyLoad runs only when the page is visible and its view has been created; a hint that
        // arrives earlier is caught later by the subclass's own lazyLoad call in onCreateView.
        if (isVisible && this.view != null) {
            lazyLoad();
        }
    }

    protected void onInvisible() {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag mirrors the hint, and each change goes to onVisible or onInvisible.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
            return;
        }
        isVisible = false;
        onInvisible();
    }

    /**
     * Always returns an empty string, not the title field.
     */
    public String getTitle() {
        return "";
    }

    public void scrollViewScrollDown() {
    }

    public void scrollViewScrollUp() {
    }
}
