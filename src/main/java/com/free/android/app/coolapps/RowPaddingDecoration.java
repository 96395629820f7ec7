/*
 * Item decoration that gives every row the same inset, in pixels, on all four sides, so two
 * neighbouring rows sit twice the padding apart.
 */
package com.free.android.app.coolapps;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads each row of the list on every side.
 */
public final class RowPaddingDecoration extends RecyclerView.ItemDecoration {

    private final int padding;

    public RowPaddingDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(padding, padding, padding, padding);
    }
}
