package com.nd.hilauncherdev.myphone.myring.online;

import com.nd.hilauncherdev.framework.view.OnPageChangeListener;

final class RingTabPageListener implements OnPageChangeListener {

    final RingTabView tabView;

    RingTabPageListener(RingTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onPageChanged(int position) {
        // Only a change to page 3 triggers an explicit selectPage; other pages get nothing here.
        if (position == 3) {
            tabView.pager.selectPage(position);
        }
    }
}
