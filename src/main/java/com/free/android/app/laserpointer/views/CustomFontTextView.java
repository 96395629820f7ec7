package com.free.android.app.laserpointer.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows its text in the app's font from assets/fonts.
 */
public class CustomFontTextView extends TextView {

    private static final String FONT = "fonts/DejaVuSans.ttf";

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }
}
