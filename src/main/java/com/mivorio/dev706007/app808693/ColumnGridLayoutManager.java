/*
 * Grid layout manager that, on large screens, raises the column count so each cell's width stays
 * close to the width one column would have across the full screen. When it is attached, it keeps a
 * weak reference to the RecyclerView and recomputes the span. If the view has no width yet, a
 * one-shot global layout listener repeats the computation after layout. Every count passed to
 * setSpanCount is stored in requestedColumns, and the next computation starts from that count.
 */
package com.mivorio.dev706007.app808693;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so the manager does not keep a detached view alive. After detach it holds null, and
     * computeSpanCount then returns its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerRef;
    protected int requestedColumns;

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
        this.recyclerRef = new WeakReference<>(null);
    }



    /**
     * Returns currentColumns unchanged when detached, not yet measured, or not on a large screen.
     * Otherwise it picks the count whose per-column width is nearest the target. Example: screen
     * 1200px and 3 columns give a target of 400. With a 1600px recycler, 3 columns give 533
     * (difference 133), 4 give 400 (difference 0, best), and 5 give 320 (difference 80, which is
     * greater than the last difference), so the loop stops and 4 is returned.
     */
    protected final int computeSpanCount(int currentColumns) {
        RecyclerView recycler = recyclerRef.get();
        if(recycler == null) return currentColumns;
        if(recycler.getWidth() == 0) {
            // Width is not known yet; recompute once the view has been laid out
            recycler.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ColumnLayoutListener(recycler));
            return currentColumns;
        }
        Context context = recycler.getContext();
        if(DeviceUtils.isLargeScreen(context)) {
            int recyclerWidth = recycler.getWidth();
            int targetItemWidth = DeviceUtils.screenWidthPx(context) / currentColumns;
            int smallestDifference = Integer.MAX_VALUE;
            int best = currentColumns;
            int lastDifference = Integer.MAX_VALUE;
            // Tries at most nine counts, currentColumns through currentColumns + 8. It stops once
            // the difference grows, because the width per column only shrinks as columns are
            // added.
            for (int i = 0; i < 9; i++) {
                int columns = currentColumns + i;
                int itemWidth = recyclerWidth / columns;
                int difference = Math.abs(itemWidth - targetItemWidth);
                if (difference < smallestDifference) {
                    best = columns;
                    smallestDifference = difference;
                } else if (difference > lastDifference) {
                    break;
                }
                lastDifference = difference;
            }
            return best;
        } else {
            return currentColumns;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recycler) {
        super.onAttachedToWindow(recycler);
        recyclerRef = new WeakReference<>(recycler);
        int desiredSpan = computeSpanCount(requestedColumns);
        setSpanCount(desiredSpan);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recycler, RecyclerView.Recycler recyclerRecycler) {
        super.onDetachedFromWindow(recycler, recyclerRecycler);
        recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int count) {
        super.setSpanCount(count);
        // Computed counts also pass through here, so each result becomes the base for the next
        // computeSpanCount call.
        requestedColumns = count;
    }

    protected final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public ColumnLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }


        @Override
        public final void onGlobalLayout() {
            // The listener is removed before recomputing so it runs only once. Before Jelly Bean
            // only the older method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            int desiredSpan = computeSpanCount(requestedColumns);
            manager.setSpanCount(desiredSpan);
        }
    }
}
