/*
 * Defers building each page until the pager needs it, calling the subclass's loadPage and
 * recording per child whether the load succeeded. The flag array is sized from the child count on
 * the first measure, so setCurrentPage needs at least one measure pass beforehand. Each measure
 * may also load the middle page until disableCenterPreload is called.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;

/**
 * View pager that loads each page only when it is first needed.
 */
public abstract class MyPhoneLazyViewPager extends MyPhoneViewPager {
    /**
     * One flag per child, sized once at the first measure; children added later get no flag, and
     * setCurrentPage logs their index as out of range.
     */
    private boolean[] loaded;
    private boolean firstMeasure;
    /**
     * Whether the middle page is loaded when the pager is measured.
     */
    private boolean preloadCenter;

    /**
     * Returns whether the page loaded; returning false leaves its flag clear, so the load is tried
     * again the next time the page is shown or measured.
     */
    protected abstract boolean loadPage(int i);

    public MyPhoneLazyViewPager(Context context) {
        super(context);
        this.firstMeasure = true;
        this.preloadCenter = true;
    }

    public MyPhoneLazyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.firstMeasure = true;
        this.preloadCenter = true;
    }

    public MyPhoneLazyViewPager(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.firstMeasure = true;
        this.preloadCenter = true;
    }

    @Override
    public final void setCurrentPage(int i) {
        super.setCurrentPage(i);
        // An out-of-range index is only logged, after super has already switched pages.
        if (i >= 0 && i < this.loaded.length) {
            if (!this.loaded[i]) {
                this.loaded[i] = loadPage(i);
            }
        } else {
            Log.e("MyPhoneLazyViewPager", "LazyViewPager ERROR!!!!!!!!");
        }
    }

    /**
     * Checked on every measure, so calling it before the first measure stops the middle page from
     * ever preloading.
     */
    public final void disableCenterPreload() {
        this.preloadCenter = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.firstMeasure) {
            int j;
            int childCount = getChildCount();
            this.loaded = new boolean[childCount];
            for (j = 0; j < childCount; j++) {
                this.loaded[j] = false;
            }
            this.firstMeasure = false;
        }
        if (this.preloadCenter) {
            // The lower middle index: 5 children give 2, and 4 children give 1.
            int center = (getChildCount() - 1) / 2;
            if (!this.loaded[center]) {
                this.loaded[center] = loadPage(center);
            }
        }
    }
}
