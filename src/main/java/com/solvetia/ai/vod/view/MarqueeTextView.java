/*
 * startScroll arms a delayed task that begins a round, and each round drives a linear Scroller
 * whose x offset computeScroll applies on every frame. When the Scroller is done, computeScroll
 * either posts the next round or resets the offset. The flags scrolling and inRound, both cleared
 * by stopScroll, keep a pending task or a running round from moving the text after a stop.
 */
package com.solvetia.ai.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * One-line text that scrolls from the right edge until it has left on the left, over one round
 * of rndDuration ms, after a first delay. Mode SCROLL_FOREVER repeats the rounds, SCROLL_ONCE
 * stops after one.
 */
public class MarqueeTextView extends TextView {
    public static final int SCROLL_FOREVER = 100;
    public static final int SCROLL_ONCE = 101;

    private Scroller scroller;
    private int scrollMode = SCROLL_FOREVER;
    private int rndDuration = 10000;
    private int firstDelay = 0;
    private boolean scrolling;
    private boolean inRound;

    private final Runnable roundTask = new Runnable() {
        @Override
        public void run() {
            startRound();
        }
    };

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setEllipsize(null);
        scroller = new Scroller(context, new LinearInterpolator());
    }

    public void setScrollMode(int mode) {
        scrollMode = mode;
    }

    public void setRndDuration(int duration) {
        rndDuration = duration;
    }

    public void setScrollFirstDelay(int delay) {
        firstDelay = delay;
    }

    public void startScroll() {
        // Clears any earlier round and pending task first, so calling startScroll twice never
        // leaves two rounds running.
        stopScroll();
        scrolling = true;
        postDelayed(roundTask, firstDelay);
    }

    public void stopScroll() {
        scrolling = false;
        inRound = false;
        removeCallbacks(roundTask);
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    private void startRound() {
        if (!scrolling) {
            return;
        }
        int textWidth = (int) getPaint().measureText(getText().toString());
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Starting the content at x = -viewWidth puts the text's start at the right edge, and
        // ending at x = textWidth takes it fully off the left; e.g. a 300px view with 500px of
        // text moves from -300 to 500, 800px in rndDuration ms.
        scroller.startScroll(-viewWidth, 0, textWidth + viewWidth, 0, rndDuration);
        inRound = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (inRound && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (inRound) {
            inRound = false;
            if (scrollMode == SCROLL_FOREVER) {
                // post rather than a direct call starts the next round after this draw pass,
                // through the same task that stopScroll removes.
                post(roundTask);
            } else {
                scrolling = false;
                scrollTo(0, 0);
            }
        }
    }
}
