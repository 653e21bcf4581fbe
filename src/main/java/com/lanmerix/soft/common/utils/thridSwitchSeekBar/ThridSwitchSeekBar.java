/*
 * A seek bar used as a three-position switch. Each constructor runs init(), which fixes the range
 * at 0 to 100 and installs the bar's own change listener. When the thumb is released, that
 * listener snaps the progress and calls the SeekTouchListener set through setSeekTouchListenr.
 */
package com.lanmerix.soft.common.utils.thridSwitchSeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A three-position switch: when the finger lifts, the bar snaps to 0, 50 or 100, whichever is
 * nearest, and the listener hears touchTop, touchMiddle or touchEnd.
 */
public class ThridSwitchSeekBar extends SeekBar {
    private SeekTouchListener seekTouchListener;

    public ThridSwitchSeekBar(Context context) {
        super(context);
        init();
    }

    public ThridSwitchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThridSwitchSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMax(100);
        // A SeekBar keeps only one change listener, so calling setOnSeekBarChangeListener again
        // from outside replaces this one and the snapping stops.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Ties go upward: 24 snaps to 0, 25 and 74 snap to 50, and 75 snaps to 100.
                if (progress < 25) {
                    seekBar.setProgress(0);
                    // seekTouchListener is called without a check, so setSeekTouchListenr must
                    // have run before the user first lets go of the thumb.
                    seekTouchListener.touchTop(seekBar);
                } else if (progress < 75) {
                    seekBar.setProgress(50);
                    seekTouchListener.touchMiddle(seekBar);
                } else {
                    seekBar.setProgress(100);
                    seekTouchListener.touchEnd(seekBar);
                }
            }
        });
    }

    public void setSeekTouchListenr(SeekTouchListener seekTouchListener) {
        this.seekTouchListener = seekTouchListener;
    }

    /**
     * touchTop is position 0, touchMiddle 50, touchEnd 100.
     */
    public interface SeekTouchListener {
        void touchTop(SeekBar seekBar);

        void touchMiddle(SeekBar seekBar);

        void touchEnd(SeekBar seekBar);
    }
}
