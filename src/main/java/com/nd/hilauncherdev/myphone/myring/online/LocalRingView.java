/*
 * Shows the rings stored on the device as one tab, plays their rows through a shared
 * RingPlayerController, and offers dialogs to play, delete, or set a ring. The constructor builds
 * the layout, binds a SongListAdapter over the rings list to the controller, and registers a
 * broadcast receiver, which release unregisters. Static loadLocalRings rebuilds the shared
 * localRings set from detail.dat. Scanning, loading and deleting are handed to task objects that
 * receive this view, and they run on a one-thread executor or through TaskRunner. Static fields
 * such as lastPlayedTab, pendingTab and longClickPosition record which tab drives playback, and
 * they are read across instances and other ring views.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.classifier.SimpleClassifier;
import com.nd.hilauncherdev.classifier.TaskRunner;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.myring.ContactsAdapter;
import com.nd.hilauncherdev.myphone.myring.DialogAdapter;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.SongListAdapter;
import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.model.RingItem;
import com.nd.hilauncherdev.myphone.myring.player.Playlist;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.FileUtil;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;
import com.nd.hilauncherdev.myphone.myring.view.CommonAppView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalRingView extends CommonAppView
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Tab type whose adapter currently drives the controller, or -1 when no tab has played since
     * release. onItemClick compares it with localTabType to decide whether the controller must be
     * rebound to this tab.
     */
    public static int lastPlayedTab = -1;

    /**
     * Tab type recorded on a long press. It becomes lastPlayedTab if "play" is then chosen
     * from the menu.
     */
    public static int pendingTab = -1;

    /**
     * Row index saved by onItemLongClick and read later by playLongClickedRing, after the menu has
     * been shown.
     */
    public static int longClickPosition;

    public static boolean isActive;

    /**
     * Null until the first loadLocalRings call. That call creates a synchronized LinkedHashSet,
     * which keeps the line order of detail.dat. Later calls clear and refill the same set.
     */
    public static Set localRings;

    /**
     * One static worker thread, so every scan and other-ring load task from any instance runs one
     * at a time in submission order.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Cleared before each delete task is started.
     */
    public static List pendingDeletes = new ArrayList();

    /**
     * Tab type of this view, compared with lastPlayedTab and copied into pendingTab.
     */
    int localTabType = 3;
    Context context;
    RingPlayerController controller;
    private RelativeLayout rootView;
    private LinearLayout headContainer;
    private ListViewHead listHead;
    View noSdcardView;
    View loadingView;
    View noDataView;
    ListView listView;
    /**
     * Value reported by isNeedRefresh. clearNeedRefresh sets it false and release sets it back to
     * true.
     */
    boolean enabled = true;
    /**
     * onItemClick sets this false before deleting a ring whose file is missing. enableDeleteToast
     * sets it true.
     */
    boolean showDeleteToast = false;
    ProgressDialog progressDialog;
    /**
     * Static, so refreshAdapter and playLongClickedRing act on the adapter of the most recently
     * constructed view.
     */
    static SongListAdapter ringAdapter;
    /**
     * Rows behind ringAdapter. Click handlers index it directly by list position.
     */
    ArrayList rings = new ArrayList();
    private String[] operationNames;
    Track selectedRing;
    int selectedPosition;
    List songList;
    ArrayList tempList;
    /**
     * Playlist handed to the controller each time this tab takes over playback.
     */
    Playlist ringInfo;

    /**
     * Passed to RingtoneUtil.loadDefaultRingtonePaths by bindHandler.
     */
    final Handler handler = new LocalRingHandler(this);
    /**
     * Registered in the constructor for two actions and unregistered in release.
     */
    private BroadcastReceiver receiver = new LocalRingReceiver(this);

    /**
     * Each instance registers a receiver on the given context, so each one needs a matching
     * release call.
     */
    public LocalRingView(Context context, RingPlayerController controller) {
        super(context);
        this.context = context;
        this.controller = controller;

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These centred, full-size params are shared by the loading view and the root view.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        this.rootView = ((RelativeLayout) inflater
                .inflate(R.layout.myphone_ring_detail, null));
        this.headContainer = ((LinearLayout) this.rootView.findViewById(R.id.headView));
        this.listHead = new ListViewHead(this, this.context);
        this.headContainer.addView(this.listHead);
        this.headContainer.setOnClickListener(new OpenOtherRingListener(this));

        // All three status views start hidden. loadRings, showNoSdcardView and updateEmptyView
        // switch between them.
        this.noSdcardView = SdCardUtil.createNoSdcardView(this.context, this.rootView);
        this.noSdcardView.setVisibility(View.GONE);
        this.loadingView = ViewFactory.createView(this.context, this.rootView, 1);
        this.loadingView.setLayoutParams(params);
        this.rootView.setLayoutParams(params);
        this.loadingView.setVisibility(View.GONE);
        this.noDataView = ViewFactory.createView(this.context, this.rootView,
                R.string.myhone_ring_no_data_text_title, R.string.myhone_ring_no_data_text);
        this.noDataView.setVisibility(View.GONE);
        this.listView = ((ListView) this.rootView.findViewById(R.id.ring_list));
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        this.tempList = new ArrayList();
        // The new adapter replaces the static one. setListView gives it its list, and bindAdapter
        // hands the same adapter to the controller.
        ringAdapter = new SongListAdapter(this.rings, this.context, true);
        this.listView.setAdapter(ringAdapter);
        ringAdapter.setListView(this.listView);
        this.ringInfo = new Playlist();
        this.controller.bindAdapter(ringAdapter);

        addView(this.rootView);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.android.pandahome2.newload.ring");
        filter.addAction("com.nd.android.refresh.other.songs");
        context.registerReceiver(this.receiver, filter);
    }

    /**
     * Id 0 builds the long-press operations menu and id 1 builds the ring-setting dialog. Any
     * other id returns null. Case 1 has no body and leaves the switch, so the code after it builds
     * the setting dialog.
     */
    private Dialog createDialog(int id) {
        switch (id) {
            default:
                return null;
            case 0:
                RelativeLayout menuLayout = (RelativeLayout) ((LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.myphone_ring_dialog, null);
                ((TextView) menuLayout.findViewById(R.id.container_title)).setText(this.context
                        .getString(R.string.myphone_oper));
                Dialog menuDialog = new Dialog(this.context);
                // The feature must be requested before setContentView.
                menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                menuDialog.setContentView(menuLayout);
                ListView menuList = (ListView) menuLayout.findViewById(R.id.operList);
                // Menu row positions follow this array order: play, delete, delete all.
                this.operationNames = new String[]{
                        this.context.getString(R.string.myphone_play),
                        this.context.getString(R.string.myphone_delete),
                        this.context.getString(R.string.myphone_delete_all)
                };
                menuList.setOnItemClickListener(new LocalRingMenuItemListener(this, menuDialog));
                menuList.setAdapter(new DialogAdapter(this.operationNames, this.context));
                return menuDialog;
            case 1:
        }

        // Reached only for id 1. It reads selectedRing, so a click handler must set that field
        // first.
        RelativeLayout settingLayout = (RelativeLayout) ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.myphone_ring_setting_dialog, null);
        ((TextView) settingLayout.findViewById(R.id.container_title)).setText(this.context
                .getString(R.string.myphone_setting_ring));
        Dialog settingDialog = new Dialog(this.context);
        settingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingDialog.setContentView(settingLayout);
        ((TextView) settingLayout.findViewById(R.id.myphone_ring_name)).setText(this.selectedRing.getTitle());
        ((TextView) settingLayout.findViewById(R.id.myphone_ring_time)).setText(this.selectedRing
                .getDurationText());
        ImageView callIcon = (ImageView) settingLayout.findViewById(R.id.call_ring_img);
        ImageView smsIcon = (ImageView) settingLayout.findViewById(R.id.sms_ring_img);
        ImageView alarmIcon = (ImageView) settingLayout.findViewById(R.id.alarm_ring_img);
        // Spaces are stripped before the comparison, so a title "My Ring" matches a stored name
        // "MyRing".
        String ringName = this.selectedRing.getTitle().replace(" ", "");
        // An icon switches to its highlighted drawable only when the matching RingtoneUtil path is
        // non-empty and equal to ringName. Otherwise the layout default stays.
        if ((RingtoneUtil.ringtonePath != null) && (!RingtoneUtil.ringtonePath.equals(""))
                && (RingtoneUtil.ringtonePath.equals(ringName))) {
            callIcon.setBackgroundResource(R.drawable.myphone_call_ring_2);
        }
        if ((RingtoneUtil.notificationPath != null) && (!RingtoneUtil.notificationPath.equals(""))
                && (RingtoneUtil.notificationPath.equals(ringName))) {
            smsIcon.setBackgroundResource(R.drawable.myphone_sms_ring_2);
        }
        if ((RingtoneUtil.alarmPath != null) && (!RingtoneUtil.alarmPath.equals(""))
                && (RingtoneUtil.alarmPath.equals(ringName))) {
            alarmIcon.setBackgroundResource(R.drawable.myphone_alarm_ring_2);
        }
        ((RelativeLayout) settingLayout.findViewById(R.id.call_ring)).setOnClickListener(
                new CallRingClickListener(this, ringName, callIcon));
        ((RelativeLayout) settingLayout.findViewById(R.id.sms_ring)).setOnClickListener(
                new SmsRingClickListener(this, ringName, smsIcon));
        ((RelativeLayout) settingLayout.findViewById(R.id.contant_ring)).setOnClickListener(
                new ShowDialogClickListener(this));
        ((RelativeLayout) settingLayout.findViewById(R.id.alarm_ring)).setOnClickListener(
                new LocalRingIconClickListener(this, ringName, alarmIcon));
        ((Button) settingLayout.findViewById(R.id.product_name)).setOnClickListener(
                new NoOpClickListener(this));
        return settingDialog;
    }

    /**
     * Lists every contact, each with a flag for whether ring's file path is already mapped to it.
     * The OK and Cancel listeners hold the dialog so they can close it.
     */
    static Dialog createContactsDialog(LocalRingView view, Track ring) {
        RelativeLayout layout = (RelativeLayout) ((LayoutInflater) view.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.myphone_ring_contacts, null);
        ((TextView) layout.findViewById(R.id.container_title)).setText(view.context
                .getString(R.string.contact_name));
        Dialog dialog = new Dialog(view.context);
        ListView contactsList = (ListView) layout.findViewById(R.id.contactsList);
        Cursor cursor = view.context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{
                        "_id", "display_name"
                }, null, null, null);
        List otherContacts = new ArrayList();
        List ringContacts = new ArrayList();
        // The loop runs by row count. Each moveToNext advances one row, starting from before the
        // first row, so pass i reads row i.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            RingItem item = new RingItem();
            item.id = cursor.getString(0);
            item.name = cursor.getString(1);
            item.ringState = RingtoneUtil.hasMapEntry(RingtoneUtil.contactRingtoneMap, ring.getFilePath(),
                    cursor.getString(0));
            // contacts already using this ring are kept apart from the rest
            if (item.ringState == 1) {
                ringContacts.add(item);
            } else {
                otherContacts.add(item);
            }
        }
        // The cursor is closed before the adapter is built. The adapter only holds RingItem
        // copies of the rows.
        cursor.close();
        // The two groups are joined by mergeSortedLists, with contacts that lack this ring passed
        // first.
        List contacts = RingtoneUtil.mergeSortedLists(otherContacts, ringContacts);
        ContactsAdapter contactAdapter = new ContactsAdapter(contacts, view.context);
        contactsList.setAdapter(contactAdapter);
        contactsList.setOnItemClickListener(contactAdapter);
        ((Button) layout.findViewById(R.id.btnOk)).setOnClickListener(
                new ContactDialogClickListener(view, contactAdapter, ring, dialog));
        ((Button) layout.findViewById(R.id.btnCancel)).setOnClickListener(
                new DialogDismissListener(view, dialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Reads baseDir/detail.dat one path per line. Clearing the existing set instead of replacing
     * it lets every holder of the localRings reference see the new content.
     */
    public static void loadLocalRings(Context context) {
        if (localRings != null) {
            localRings.clear();
        } else {
            localRings = Collections.synchronizedSet(new LinkedHashSet());
        }
        try {
            // The cursor is only opened and closed. Any exception, including one from a null
            // cursor, is printed, and loading continues from the file.
            context.getContentResolver().query(RingConstants.ringsUri, new String[]{
                    "songid"
            }, null, null, null).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String path : (List<String>) FileUtil.readLines(new File(RingConstants.baseDir
                + "/detail.dat"))) {
            Track track = new Track(path);
            // A path is kept only if it is not empty and its file still exists. Entries whose
            // files were deleted are silently dropped.
            if ((!SimpleClassifier.isEmpty(track.getFilePath()))
                    && (new File(track.getFilePath()).exists())) {
                localRings.add(track);
            }
        }
    }

    /**
     * Does nothing until a view has created the static adapter.
     */
    public static void refreshAdapter() {
        if (ringAdapter != null) {
            ringAdapter.reset();
            ringAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the head with the size of OtherRingView.rings, or hides it when that list is empty.
     */
    final void updateHeadVisibility() {
        if (listHead != null) {
            if (OtherRingView.rings.size() <= 0) {
                listHead.setVisibility(View.GONE);
            } else {
                listHead.setVisibility(View.VISIBLE);
                listHead.setSongCount(OtherRingView.rings.size());
            }
        }
    }

    /**
     * Queued on the single executor thread, so it runs after any earlier scan or load task.
     */
    final void scanLocalRings() {
        executor.execute(new LocalRingReloadTask(this));
    }

    /**
     * Called from onItemClick when the tapped file is gone. Without an SD card it only shows the
     * no-card view. Otherwise it shows a cancelable progress dialog and runs LocalRingDeleteTask
     * through TaskRunner.
     */
    final void deleteSelectedRing() {
        if (!SdCardUtil.isSdcardAvailable()) {
            showNoSdcardView();
            return;
        }
        if ((pendingDeletes != null) && (pendingDeletes.size() > 0)) {
            pendingDeletes.clear();
        }
        this.progressDialog = ProgressDialog.show(this.context, "", this.context
                .getString(R.string.myphone_hint_deleteing));
        this.progressDialog.setCancelable(true);
        TaskRunner.execute(new LocalRingDeleteTask(this));
    }

    /**
     * Hides the loading, no-data and list views so that only the no-card message is visible.
     */
    final void showNoSdcardView() {
        this.loadingView.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.noSdcardView.setVisibility(View.VISIBLE);
    }

    /**
     * The no-data view shows only when both this tab's rings and OtherRingView.rings are empty.
     * For example, 0 local rings and 2 other rings keep it hidden.
     */
    static void updateEmptyView(LocalRingView view) {
        if ((view.rings.size() == 0) && (OtherRingView.rings.size() <= 0)) {
            view.noSdcardView.setVisibility(View.GONE);
            view.noDataView.setVisibility(View.VISIBLE);
        } else {
            view.noDataView.setVisibility(View.GONE);
        }
        view.updateHeadVisibility();
    }

    static void clearNeedRefresh(LocalRingView view) {
        view.enabled = false;
    }

    /**
     * Plays the row saved by onItemLongClick. The adapter is reset only when an earlier play came
     * from a different tab. For example, lastPlayedTab -1 skips the reset, and lastPlayedTab equal
     * to pendingTab also skips it.
     */
    static void playLongClickedRing(LocalRingView view) {
        if (!SdCardUtil.isSdcardAvailable()) {
            view.showNoSdcardView();
            return;
        }
        if ((pendingTab != lastPlayedTab) && (lastPlayedTab != -1)) {
            ringAdapter.reset();
            ringAdapter.notifyDataSetChanged();
        }
        lastPlayedTab = pendingTab;
        view.selectedPosition = longClickPosition;
        view.controller.bindAdapter(ringAdapter);
        view.controller.setPlaylist(view.ringInfo);
        view.controller.skipTo(view.selectedPosition);
    }

    static void enableDeleteToast(LocalRingView view) {
        view.showDeleteToast = true;
    }

    /**
     * Like deleteSelectedRing, but deletes every ring, and the progress dialog is not cancelable.
     */
    static void deleteAllRings(LocalRingView view) {
        if (!SdCardUtil.isSdcardAvailable()) {
            view.showNoSdcardView();
            return;
        }
        if ((pendingDeletes != null) && (pendingDeletes.size() > 0)) {
            pendingDeletes.clear();
        }
        view.progressDialog = ProgressDialog.show(view.context, "", view.context
                .getString(R.string.myphone_hint_deleteing));
        // Runs LocalRingRefreshTask through TaskRunner in the same way deleteSelectedRing runs its
        // task.
        TaskRunner.execute(new LocalRingRefreshTask(view));
    }

    /**
     * Lets other classes build the id 1 dialog, which shows the current selectedRing.
     */
    static Dialog createSettingDialog(LocalRingView view) {
        return view.createDialog(1);
    }

    /**
     * Skipped until an adapter exists. It passes this view's handler to
     * RingtoneUtil.loadDefaultRingtonePaths.
     */
    public final void bindHandler() {
        if (ringAdapter != null) {
            RingtoneUtil.loadDefaultRingtonePaths(this.context, this.handler);
        }
    }

    public final boolean isNeedRefresh() {
        return this.enabled;
    }

    /**
     * Redraws the adapter after the base refresh, so row state follows changes in the controller.
     */
    @Override
    public final void refresh() {
        super.refresh();
        if (ringAdapter != null) {
            ringAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The loading view shows first and stays until the scan task updates the views. Without a
     * mounted SD card the scan is skipped.
     */
    public final void loadRings() {
        this.noDataView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        // The loading view is shown first and hidden again at once when no SD card is present.
        if (!SdCardUtil.isSdcardAvailable()) {
            this.loadingView.setVisibility(View.GONE);
            this.noSdcardView.setVisibility(View.VISIBLE);
        } else {
            scanLocalRings();
        }
    }

    /**
     * Shares the single executor with scanLocalRings, so this load waits behind any pending scan.
     */
    public final void refreshRings() {
        executor.execute(new OtherRingLoadTask(this));
    }

    /**
     * Resets the shared static state, so no tab owns playback until the next click.
     */
    @Override
    public final void release() {
        this.context.unregisterReceiver(this.receiver);
        isActive = false;
        this.enabled = true;
        lastPlayedTab = -1;
    }

    /**
     * The SD card is checked first, then that the tapped ring's file still exists. A missing file
     * is deleted with the toast turned off, and a message dialog is shown instead of playing.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!SdCardUtil.isSdcardAvailable()) {
            showNoSdcardView();
            return;
        }
        this.selectedRing = ((Track) rings.get(position));
        if (!new File(this.selectedRing.getFilePath()).exists()) {
            this.showDeleteToast = false;
            deleteSelectedRing();
            SdCardUtil.showMessageDialog(this.context, this.context
                    .getString(R.string.myphone_ring_notification_text));
            return;
        }
        // This tab is already the player. Tapping the playing row toggles pause/play, and any other
        // row jumps to it.
        if (this.localTabType == lastPlayedTab) {
            if (position == ringAdapter.currentRow) {
                if (this.controller.isPlaying()) {
                    this.controller.clearSelection();
                } else {
                    this.controller.skipTo(position);
                }
            } else {
                this.controller.skipTo(position);
            }
        } else {
            // Taking over from another tab resets only this adapter. When no tab had played, every
            // ring list adapter is refreshed and RingTabView.currentIndex is cleared. Example:
            // lastPlayedTab -1 and a tap on row 2 lead to refreshAdapters, lastPlayedTab 3, a
            // rebind, and skipTo(2).
            if (lastPlayedTab != -1) {
                refreshAdapter();
            } else {
                RingListView.refreshAdapters();
                RingTabView.currentIndex = -1;
            }
            lastPlayedTab = this.localTabType;
            this.controller.bindAdapter(ringAdapter);
            this.controller.setPlaylist(this.ringInfo);
            this.controller.skipTo(position);
        }
        // Recorded after playback starts, for later use by the menu and dialogs.
        this.selectedPosition = position;
    }

    /**
     * Records the ring, the tab and the row for playLongClickedRing, then opens the operations
     * menu.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (!SdCardUtil.isSdcardAvailable()) {
            showNoSdcardView();
            return false;
        }
        this.selectedRing = ((Track) rings.get(position));
        pendingTab = this.localTabType;
        longClickPosition = position;
        createDialog(0).show();
        return false;
    }
}
