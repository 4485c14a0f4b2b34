package com.mivorio.dev706007.app808693;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, as photo_main lays it out.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Cleared by the viewer on each page selection; nothing reads it.
     */
    Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
