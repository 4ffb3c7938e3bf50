package com.solvetia.ai.vod.listener;

public interface OnMaxLelfKeyListener {
    /**
     * vidoType is the list's video type. VodContentFragment maps it to a title state.
     */
    void onMaxLelfKey(int vidoType);
}
