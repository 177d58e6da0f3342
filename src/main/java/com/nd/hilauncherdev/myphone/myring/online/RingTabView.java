/*
 * Hosts four ring pages, three RingListViews and a LocalRingView, in a RingLazyViewPaper with a
 * MyPhoneViewPagerTab. init must run first: it builds the page addresses, then the static adapters
 * array and player controller that the pages read, then the pages in tab order. handleIntent,
 * reset, refresh and release are forwarded to every page. The static controller, currentIndex and
 * adapters are shared with the pages and outlive this view, so release stops the controller and
 * resets currentIndex.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;
import com.nd.hilauncherdev.myphone.myring.view.CommonAppView;

import java.util.ArrayList;

/**
 * 所有铃声列表的总页面
 */
public class RingTabView extends CommonAppView {

    RingLazyViewPaper pager;

    private MyPhoneViewPagerTab pagerTab;

    private ArrayList pages = new ArrayList();

    private String[] urls = null;

    private final int[] titleIds = new int[] { R.string.theme_wallpaper_tab_new,
            R.string.theme_wallpaper_tab_hot,
            R.string.theme_wallpaper_tab_category,
            R.string.theme_wallpaper_tab_local };

    /**
     * One player for all tabs; init creates it without an adapter, and a tapped RingListView binds
     * its own adapter later.
     */
    public static RingPlayerController controller;

    /**
     * 当前正在播放列表id值
     */
    public static int currentIndex = -1;

    /**
     * Two slots, filled by the RingListView constructors for types 0 and 1.
     */
    public static OnLineSongListAdapter[] adapters;

    @Override
    public final void handleIntent(Intent intent) {
        super.handleIntent(intent);
        for (int i = 0; i < pages.size(); i++) {
            CommonAppView elem = (CommonAppView) pages.get(i);
            elem.handleIntent(intent);
        }
    }

    /**
     * 当前显示的页面index
     */
    public final int getCurrentItem() {
        return pager.getCurrentScreen();
    }

    @Override
    public final void reset() {
        super.reset();
        for (int i = 0; i < pages.size(); i++) {
            CommonAppView elem = (CommonAppView) pages.get(i);
            elem.reset();
        }

        // Cleared after the pages are reset, and only once init has created the controller.
        if (controller != null) {
            controller.clearSelection();
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        for (int i = 0; i < pages.size(); i++) {
            CommonAppView elem = (CommonAppView) pages.get(i);
            elem.refresh();
        }
    }

    public final void init(Context context) {
        urls = new String[] {
                "http://ring.example/ring/pandahome/list.aspx?mt=4&act=510&iv=5&pid=6"
                        + RingtoneUtil.buildDeviceInfoParams(context),
                "http://ring.example/ring/pandahome/list.aspx?mt=4&act=512&iv=5&pid=6"
                        + RingtoneUtil.buildDeviceInfoParams(context),
                "http://ring.example/ring/pandahome/cat.aspx?mt=4&act=513&iv=5&pid=6"
                        + RingtoneUtil.buildDeviceInfoParams(context) };

        // Order matters: RingListView's constructor reads controller and writes adapters[type], so
        // both exist before any page is built.
        adapters = new OnLineSongListAdapter[2];
        controller = new RingPlayerController(context, null);
        LocalRingView.loadLocalRings(context);
        // Pages are added in the order of titleIds, and RingLazyViewPaper.loadPage relies on
        // positions 0 to 3 being these pages.
        pages.add(new RingListView(context, urls[0], 0));
        pages.add(new RingListView(context, urls[1], 1));
        pages.add(new RingListView(context, urls[2], 2));
        pages.add(new LocalRingView(context, controller));

        LayoutInflater.from(getContext()).inflate(R.layout.myring_viewpager,
                this);
        pager = (RingLazyViewPaper) findViewById(R.id.pager);

        pager.disableCenterPreload();

        for (int i = 0; i < pages.size(); i++) {
            pager.addView((View) pages.get(i));
        }

        pagerTab = (MyPhoneViewPagerTab) findViewById(R.id.pagertab);
        pagerTab.setTabTitles(new String[] {
                context.getResources().getString(titleIds[0]),
                context.getResources().getString(titleIds[1]),
                context.getResources().getString(titleIds[2]),
                context.getResources().getString(titleIds[3]) });

        pagerTab.setViewPager(pager);

        pager.setTabBar(pagerTab);
    }

    public final RingLazyViewPaper getPager() {
        return pager;
    }

    public final void selectTab(int page) {
        pagerTab.setCurrentTab(page);
        pager.setCurrentScreen(page);
        // The page is loaded directly, and the change listener is installed only afterwards, so
        // later tab switches go through RingTabPageListener.
        pager.loadPage(page);
        pager.setPageChangeListener(new RingTabPageListener(this));
    }

    public RingTabView(Context context) {
        super(context);
    }

    public RingTabView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @Override
    public final void release() {
        super.release();
        for (int i = 0; i < pages.size(); i++) {
            CommonAppView elem = (CommonAppView) pages.get(i);
            elem.release();
        }
        // adapters is read without a null check, so release assumes init has run.
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null) {
                adapters[i].unregisterDownloadReceiver();
            }
        }

        if (controller != null) {
            controller.stop();
        }

        // currentIndex is static, so it is reset to -1, meaning no list is playing, for the next
        // instance.
        currentIndex = -1;
    }
}
