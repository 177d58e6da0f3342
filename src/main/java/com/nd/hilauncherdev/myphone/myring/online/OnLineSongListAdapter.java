/*
 * Adapter for a list of online ringtones that binds each row to a Track and works out the row's
 * action state. It uses the download service's record and the in-memory local ring list to decide
 * whether a song shows a download icon, a loading icon, a percentage or a settings icon. The state
 * value is stored as the tag of settingLayout, and the highlight and reset helpers read that tag
 * back. The constructor registers a download-state receiver, and unregisterDownloadReceiver must
 * be called to release it. Click handling is delegated to listener objects that get fresh row data
 * on every bind.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.core.download.remote.DownloadState;
import com.nd.hilauncherdev.myphone.myring.ContactsAdapter;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.SelectableListAdapter;
import com.nd.hilauncherdev.myphone.myring.model.RingItem;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.DownloadServiceHelper;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;
import com.nd.hilauncherdev.myphone.myring.view.ProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OnLineSongListAdapter extends SelectableListAdapter {

    LayoutInflater inflater;

    /**
     * Raw list of Track objects; getSongAt casts each entry back to Track.
     */
    List songs = new ArrayList();;

    /**
     * -1 disables the hot label; any other value is compared against the genre field parsed as a
     * number in getView.
     */
    private int hotThreshold = -1;
    Context context;
    /**
     * Holder whose action panel is currently expanded; only highlightHolder sets it, and
     * clearPressedHolder resets it.
     */
    SongInfo pressedHolder;

    /**
     * Position whose row is expanded when bound; -1 means no row is selected.
     */
    int selectedPosition = -1;
    /**
     * Maps each recycled holder to the position it was last bound to, overwritten on every bind so
     * a holder never points at a stale row.
     */
    Map holderPositions;
    private DownloadProgressReceiver downloadReceiver;

    public OnLineSongListAdapter(Context context) {
        this.context = context;
        this.holderPositions = new HashMap();
        inflater = LayoutInflater.from(context);
        // Fills RingtoneUtil.contactRingtoneMap, which createContactsDialog later reads to mark
        // contacts that already use a song.
        RingtoneUtil.loadContactRingtones(context);
        try {
            if (downloadReceiver == null) {
                downloadReceiver = new DownloadProgressReceiver(this);
            }
            IntentFilter filter = new IntentFilter("com.nd.android.pandahome2_APK_DOWNLOAD_STATE");
            // A registration failure is only logged, so downloadReceiver can stay non-null without
            // being registered; unregisterDownloadReceiver's catch then absorbs the failed
            // unregister.
            context.registerReceiver(downloadReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the dialog for assigning the song as ringtone of contacts.
    static Dialog createContactsDialog(OnLineSongListAdapter adapter, Track song) {
        RelativeLayout layout = (RelativeLayout) adapter.inflater.inflate(R.layout.myphone_ring_contacts, null);
        ((TextView) layout.findViewById(R.id.container_title)).setText(adapter.context.getString(R.string.contact_name));
        Dialog dialog = new Dialog(adapter.context);
        ListView contactsList = (ListView) layout.findViewById(R.id.contactsList);
        Cursor cursor = adapter.context.getContentResolver()
                .query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "display_name"}, null, null, null);
        List otherContacts = new ArrayList();
        List ringContacts = new ArrayList();
        // Walks every contact row. Each contact is split by whether hasMapEntry reports ringState
        // 1 for this song's file path and contact id.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            RingItem contact = new RingItem();
            contact.id = cursor.getString(0);
            contact.name = cursor.getString(1);
            contact.ringState = RingtoneUtil.hasMapEntry(RingtoneUtil.contactRingtoneMap, song.getFilePath(),
                    cursor.getString(0));
            if (contact.ringState == 1) {
                ringContacts.add(contact);
            } else {
                otherContacts.add(contact);
            }
        }
        cursor.close();
        // The non-ring group is passed first and the ring group second, and the merged list feeds
        // both the list adapter and its item click handling.
        List contacts = RingtoneUtil.mergeSortedLists(otherContacts, ringContacts);
        ContactsAdapter contactsAdapter = new ContactsAdapter(contacts, adapter.context);
        contactsList.setAdapter(contactsAdapter);
        contactsList.setOnItemClickListener(contactsAdapter);
        ((Button) layout.findViewById(R.id.btnOk)).setOnClickListener(
                new SendContactsClickListener(adapter, contactsAdapter, song, dialog));
        ((Button) layout.findViewById(R.id.btnCancel)).setOnClickListener(
                new DismissDialogListener(adapter, dialog));
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    // Replaces full-width commas with ASCII commas.
    static String replaceFullWidthCommas(String text) {
        // Null passes through unchanged. For example, "a，b" becomes "a,b", and the pattern has no
        // regex metacharacters.
        return text != null ? text.replaceAll("\uff0c", ",") : text;
    }

    static void clearPressedHolder(OnLineSongListAdapter adapter) {
        adapter.pressedHolder = null;
    }

    /**
     * Records the state in the settingLayout tag and swaps the percentage text for the image: 0
     * shows download, 1 shows loading, 2 shows settings. Any other value leaves the previous image
     * in place.
     */
    static void setHolderState(final SongInfo holder, int state) {
        holder.settingLayout.setTag(state);
        holder.settingBtn.setVisibility(View.GONE);
        holder.appliedImage.setVisibility(View.VISIBLE);
        if (state == 0)
            holder.appliedImage.setImageResource(R.drawable.btn_download_selector);
        else if (2 == state)
            holder.appliedImage.setImageResource(R.drawable.btn_setting_selector);
        else if (1 == state)
            holder.appliedImage.setImageResource(R.drawable.btn_download_loading);
    }

    static void resetHolder(final SongInfo holder) {
        // Unboxes the tag, so setHolderState or getView must have tagged the row first, otherwise
        // this throws.
        int state = (Integer) holder.settingLayout.getTag();
        holder.upView.setBackgroundColor(Color.parseColor("#fff9fafb"));
        holder.downView.setVisibility(View.GONE);
        if (state == 2)
            holder.appliedImage.setImageResource(R.drawable.btn_setting_normal);
    }

    final void highlightHolder(SongInfo holder) {
        // Only a ready row (state 2) expands its action panel and becomes pressedHolder; any other
        // row is collapsed instead.
        if (((Integer) holder.settingLayout.getTag()) == 2) {
            holder.upView.setBackgroundColor(Color.parseColor("#ffeef9fe"));
            holder.appliedImage.setImageResource(R.drawable.btn_setting_pressed);
            holder.downView.setVisibility(View.VISIBLE);
            this.pressedHolder = holder;
        } else {
            resetHolder(holder);
        }
    }

    public final Track getSongAt(int position) {
        // Returns null only for an empty list. On a non-empty list, an out-of-range position still
        // throws.
        return (songs != null && songs.size() > 0) ? (Track) this.songs.get(position) : null;
    }

    public final void addSongs(List songs) {
        this.songs.addAll(songs);
    }

    public final void clearSongs() {
        if (songs != null && songs.size() > 0) {
            songs.clear();
        }
    }

    public final void setHotThreshold() {
        // With the threshold at 100000, a song whose genre parses to 150000 gets the hot label and
        // one with 99999 does not.
        this.hotThreshold = 100000;
    }

    public final void unregisterDownloadReceiver() {
        try {
            if (downloadReceiver != null) {
                context.unregisterReceiver(downloadReceiver);
                // Clearing the field makes a second call a no-op.
                downloadReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getCount() {
        return (songs != null && songs.size() > 0) ? songs.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getSongAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        SongInfo holder;
        // Inflates a row and caches its child views once. The play icon joins the inherited
        // progressViews list only at this point, so each inflated row is added exactly once.
        if (view == null) {
            view = inflater.inflate(R.layout.myphone_ring_detail_list, null);
            holder = new SongInfo(this);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.singerView = (TextView) view.findViewById(R.id.singer);
            holder.sizeView = (TextView) view.findViewById(R.id.size);
            holder.downloadCountView = (TextView) view.findViewById(R.id.downloadcount);
            holder.playLayout = (RelativeLayout) view.findViewById(R.id.playLayout);
            holder.settingLayout = view.findViewById(R.id.settinglayout);
            holder.phoneLayout = view.findViewById(R.id.detail_phone_layout);
            holder.smsLayout = view.findViewById(R.id.detail_sms_layout);
            holder.alarmLayout = view.findViewById(R.id.detail_alarm_layout);
            holder.contactsLayout = view.findViewById(R.id.detail_contacts_layout);
            holder.upView = view.findViewById(R.id.up_view);
            holder.downView = view.findViewById(R.id.down_view);
            holder.playIcon = (ProgressView) view.findViewById(R.id.playIcon);
            holder.downloadImg = (ImageView) view.findViewById(R.id.downloadImg);
            holder.settingBtn = (TextView) view.findViewById(R.id.settingBtn);
            holder.contactsImg = (ImageView) view.findViewById(R.id.detail_contacts_img);
            holder.alarmImg = (ImageView) view.findViewById(R.id.detail_alarm_img);
            holder.smsImg = (ImageView) view.findViewById(R.id.detail_sms_img);
            holder.phoneImg = (ImageView) view.findViewById(R.id.detail_phone_img);
            holder.appliedImage = (ImageView) view.findViewById(R.id.applyedImage);
            view.setTag(holder);
            progressViews.add(holder.playIcon);
        } else {
            holder = (SongInfo) view.getTag();
        }
        final Track song = getSongAt(position);
        if (this.holderPositions == null) {
            this.holderPositions = new HashMap();
        }
        // Re-associates the holder, which may have been recycled from another row, with this
        // position.
        this.holderPositions.put(holder, position);
        // Clears any hot label left over from the row this view showed before.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (this.hotThreshold != -1) {
            try {
                // The genre field is parsed as a count. Non-numeric values throw and are ignored,
                // leaving the row without a label.
                if (Long.parseLong(song.getGenre()) >= this.hotThreshold) {
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.hot_label, 0);
                }
            } catch (Exception e) {
            }
        }
        // Captured with spaces stripped before the local-ring step below can replace the file
        // path. On a first bind this is the online address, and on a later bind it is the local
        // path already stored in the song.
        final String url = song.getFilePath().replace(" ", "");
        String title = song.getTitle();
        SpannableString ss = new SpannableString(title);
        // The black span covers the whole title, from index 0 to its length.
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleView.setText(ss);
        holder.singerView.setText(song.getArtist());
        // Default to the download state so that a row with no download record still shows the
        // download icon.
        setHolderState(holder, 0);
        holder.sizeView.setText(song.getSizeText());
        holder.downloadCountView.setText(song.getGenre());
        // Download records are keyed by the fixed prefix plus the ring id. State 4 shows loading.
        // State 3 counts as ready only if the saved file still exists. Any other state shows the
        // percentage text.
        DownloadState downloadStateVO = DownloadServiceHelper.queryDownloadInfo("MYPHONE_MYRING_ID_" + song.getRingId());
        if (downloadStateVO != null) {
            if (downloadStateVO.state == 4) {
                setHolderState(holder, 1);
            } else if (downloadStateVO.state == 3) {
                // Directory and name are joined by plain concatenation, so savedDir has to end
                // with a separator.
                File file = new File(downloadStateVO.savedDir + downloadStateVO.savedName);
                if (file.exists()) {
                    setHolderState(holder, 2);
                } else {
                    setHolderState(holder, 0);
                }
            } else {
                // A tag of -1 is neither 2 nor handled by setHolderState, so highlight and reset
                // treat the row as not ready.
                holder.settingLayout.setTag(-1);
                holder.settingBtn.setVisibility(View.VISIBLE);
                holder.appliedImage.setVisibility(View.GONE);
                holder.settingBtn.setText(downloadStateVO.progress + "%");
            }
        } else {
            setHolderState(holder, 0);
        }
        // A matching local ring overrides whatever the download record said and marks the row
        // ready, using the local file path.
        if (LocalRingView.localRings != null && LocalRingView.localRings.size() > 0) {
            Iterator localRing = LocalRingView.localRings.iterator();
            while (localRing.hasNext()) {
                Track localRingSong = ((Track) localRing.next());
                if (song.getRingId() == localRingSong.getRingId()) {
                    // The local ring keeps the online address, so a removed download can restore
                    // it; a row bound again already holds the local path.
                    if (!song.getFilePath().equals(localRingSong.getFilePath())) {
                        localRingSong.setAlbum(song.getFilePath());
                    }
                    song.setFilePath(localRingSong.getFilePath());
                    setHolderState(holder, 2);
                    break;
                }
            }
        }

        // Runs after the state is final, because highlightHolder only expands rows tagged 2.
        if (selectedPosition == position) {
            highlightHolder(holder);
        } else {
            resetHolder(holder);
        }

        // Only the inherited currentRow shows the playback bar. Every other row hides it, so
        // recycled views do not keep a stale bar.
        holder.playLayout.setVisibility(View.GONE);
        if (currentRow == position) {
            holder.playLayout.setVisibility(View.VISIBLE);
            holder.playIcon.setMax(progressMax);
            holder.playIcon.setProgress(progress);
        }

        // Listeners are rebuilt on every bind so they capture this row's position, holder, url and
        // song rather than those of the row the view showed before.
        holder.settingLayout.setOnClickListener(new SongItemClickListener(this, position, holder, url, song));
        holder.settingBtn.setOnClickListener(new FirstButtonClickListener(this, holder));
        holder.appliedImage.setOnClickListener(new SecondButtonClickListener(this, holder));
        holder.phoneLayout.setOnClickListener(new ThirdButtonClickListener(this, holder));
        holder.phoneImg.setOnClickListener(new SongSelectClickListener(this, url, song));
        holder.smsLayout.setOnClickListener(new FourthButtonClickListener(this, holder));
        holder.smsImg.setOnClickListener(new SongDownloadClickListener(this, url, song));
        holder.alarmLayout.setOnClickListener(new FifthButtonClickListener(this, holder));
        holder.alarmImg.setOnClickListener(new RingSetClickListener(this, url, song));
        holder.contactsLayout.setOnClickListener(new ShowSongDialogListener(this, song));
        holder.contactsImg.setOnClickListener(new ShowSongMenuListener(this, song));

        return view;
    }
}
