package com.nd.hilauncherdev.myphone.myring.online;

import com.nd.hilauncherdev.framework.view.PageChangeListener;

final class RingTabPageListener implements PageChangeListener {

    final RingTabView tabView;

    RingTabPageListener(RingTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onPageChanged(int position) {
        // Only a change to page 3 triggers an explicit loadPage; other pages get nothing here.
        if (position == 3) {
            tabView.pager.loadPage(position);
        }
    }
}
