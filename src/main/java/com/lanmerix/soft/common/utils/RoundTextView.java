package com.lanmerix.soft.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView used for the round buttons in layouts; the look comes from its background.
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
