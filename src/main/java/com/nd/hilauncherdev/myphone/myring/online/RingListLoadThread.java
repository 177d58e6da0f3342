/*
 * Loads the next page off the UI thread and reports the result to RingListHandler.
 */
package com.nd.hilauncherdev.myphone.myring.online;

/**
 * 追加新项目到列表的线程
 */
final class RingListLoadThread extends Thread {

    final RingListView listView;

    public RingListLoadThread(RingListView listView) {
        this.listView = listView;
    }

    public final void run() {
        boolean data = false;
        if (listView.type == 2) {
            data = listView.loadCategories();
        } else {
            data = listView.loadPage();
        }
        if (data) {
            // pageIndex advances and duplicates are removed before 102 is sent, so the handler
            // binds the cleaned list.
            listView.pageIndex++;
            listView.removeDuplicate();
            listView.handler.sendEmptyMessage(102);
        } else {
            // -100 if items or categories already holds data, -1 only when both are empty. For
            // example, 0 items and 3 categories give -100.
            int what = (listView.items.size() > 0 || listView.categories.size() > 0) ? -100
                    : -1;
            listView.handler.sendEmptyMessage(what);
        }
    }
}
