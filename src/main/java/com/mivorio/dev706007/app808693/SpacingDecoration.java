package com.mivorio.dev706007.app808693;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given spacing, in dp, between grid items: half of it on each side of every item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
