package com.solvetia.ai.vod.listener;

public interface OnMaxLeftKeyListener {
    /**
     * videoType is the list's video type. VodContentFragment maps it to a title state.
     */
    void onMaxLeftKey(int videoType);
}
