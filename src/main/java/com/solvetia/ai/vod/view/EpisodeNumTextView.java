/*
 * Text view that becomes visible whenever it is given text through this String overload of setText
 * and hides itself after a delay. Other setText overloads neither show it nor schedule the hide.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class EpisodeNumTextView extends AppCompatTextView {

    /**
     * Kept as one instance so that removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public EpisodeNumTextView(@NonNull Context context) {
        super(context);
    }

    public EpisodeNumTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        super.setText(text);

        setVisibility(VISIBLE);

        // Hides the view 10 s after the last call; an earlier call's hide is cancelled.
        removeCallbacks(hide);
        postDelayed(hide, 10000L);

    }
}
