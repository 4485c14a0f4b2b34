/*
 * Stand-in for the support library's ViewPager, under the names the app calls; the build leaves
 * the real class off the class path. It shows the pages of a real PagerAdapter side by side, one
 * view wide each, keeps the current page and its neighbours instantiated, pages by a horizontal
 * drag and tells its listener (interface e) of a(state), a(position, offset) and b(position).
 * Field e is cleared by the app on each selection; this stand-in keeps nothing in it.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    public interface e {
        void a(int state);

        void a(int position, float offset);

        void b(int position);
    }

    public Object e;

    private PagerAdapter adapter;
    private e listener;
    private final Map<Integer, Object> items = new TreeMap<>();
    private int current;
    private int pageMargin;
    private boolean populated;
    private boolean dragging;
    private float downX;
    private final int touchSlop;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        items.clear();
        current = 0;
        populated = false;
        requestLayout();
    }

    public void setOnPageChangeListener(e listener) {
        this.listener = listener;
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Selects the page at item, clamped to the adapter's pages. The listener hears b(item) when
     * the page changes and then a(item, 0).
     */
    public void a(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        if (populated) {
            populate();
            scrollTo(current * pageStep(), 0);
        }
        if (listener != null) {
            if (changed) listener.b(item);
            listener.a(item, 0f);
        }
    }

    private int pageStep() {
        return getWidth() + pageMargin;
    }

    /** Destroys the pages away from the current one and instantiates the missing neighbours. */
    private void populate() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> item = it.next();
            if (Math.abs(item.getKey() - current) > 1 || item.getKey() >= count) {
                adapter.destroyItem(this, item.getKey(), item.getValue());
                it.remove();
            }
        }
        for (int i = Math.max(0, current - 1); i <= Math.min(count - 1, current + 1); i++) {
            if (!items.containsKey(i)) items.put(i, adapter.instantiateItem(this, i));
        }
        if (items.containsKey(current)) adapter.setPrimaryItem(this, current, items.get(current));
        adapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (adapter != null && !populated) {
            populated = true;
            populate();
        }
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (Map.Entry<Integer, Object> item : items.entrySet()) {
                if (adapter.isViewFromObject(child, item.getValue())) {
                    int left = item.getKey() * (width + pageMargin);
                    child.layout(left, 0, left + width, b - t);
                }
            }
        }
        if (!dragging) scrollTo(current * (width + pageMargin), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfPast(ev.getX() - downX);
        }
        return dragging;
    }

    private void startDragIfPast(float dx) {
        if (!dragging && Math.abs(dx) > touchSlop) {
            dragging = true;
            if (listener != null) listener.a(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPast(dx);
                if (dragging) {
                    int step = pageStep();
                    int x = Math.max(0, Math.min((int) (current * step - dx), (adapter.getCount() - 1) * step));
                    scrollTo(x, 0);
                    if (listener != null && step > 0) listener.a(x / step, (x % step) / (float) step);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A drag past a third of the width turns the page.
                    int target = current;
                    if (dx < -getWidth() / 3f) target++;
                    else if (dx > getWidth() / 3f) target--;
                    scrollTo(current * pageStep(), 0);
                    a(target, true);
                    if (listener != null) listener.a(SCROLL_STATE_IDLE);
                }
                return true;
        }
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("current", current);
        if (adapter != null) state.putParcelable("adapterState", adapter.saveState());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        current = bundle.getInt("current");
        if (adapter != null) {
            adapter.restoreState(bundle.getParcelable("adapterState"), getClass().getClassLoader());
            items.clear();
            populated = false;
            requestLayout();
        }
    }
}
