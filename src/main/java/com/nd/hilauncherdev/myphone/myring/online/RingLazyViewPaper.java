/*
 * Loads a tab's content when the pager asks for the page at position pos, using the child at that
 * same index, so children must be added in tab order. Positions 0 to 2 ask an idle RingListView
 * for its next page. Position 3 either refreshes and reloads a LocalRingView that needs it, or
 * only rebinds its handler. Other positions and children of other types do nothing, and the result
 * is true in every case.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.myphone.myring.util.MyPhoneLazyViewPager;

/**
 * 带有延迟加载功能(不太完善我还)的ViewPager,需要配合MyPhoneViewPagerTab一起使用
 */
public class RingLazyViewPaper extends MyPhoneLazyViewPager {

    @Override
    protected final boolean loadPage(int pos) {
        View currentPage = getChildAt(pos);
        switch (pos) {
        case 0: {
           // The idle check keeps a second load from starting while one is still running.
           if (currentPage instanceof RingListView &&
               ((RingListView) currentPage).isIdle())
               ((RingListView) currentPage).loadMore();
            break;
        }

        case 1: {
            if (currentPage instanceof RingListView &&
                ((RingListView) currentPage).isIdle())
                ((RingListView) currentPage).loadMore();
            break;
        }

        case 2: {
            if (currentPage instanceof RingListView &&
                ((RingListView) currentPage).isIdle())
                ((RingListView) currentPage).loadMore();
            break;
        }

        case 3: {
            if (currentPage instanceof LocalRingView) {
                if (((LocalRingView) currentPage).isNeedRefresh() ) {
                    ((LocalRingView) currentPage).refreshRings();
                    ((LocalRingView) currentPage).loadRings();
                }else{
                    ((LocalRingView) currentPage).bindHandler();
                }
            }
            break;
        }
        }

        return true;
    }

    public RingLazyViewPaper(Context context) {
        super(context);
    }

    public RingLazyViewPaper(Context context, AttributeSet attrset) {
        super(context, attrset);
    }

    public RingLazyViewPaper(Context context, AttributeSet attrset, int i) {
        super(context, attrset, i);
    }

}
