/*
 * Binds a list of Track objects to song rows and drives the ringtone actions for each row. getView
 * reuses row views through ViewHolder tags, marks the call, SMS and alarm icons whose path matches
 * the paths cached in RingtoneUtil, and attaches fresh click listeners on each bind. A tap on a
 * row's settings area goes through ItemClickListener, which shares selectedPosition and
 * selectedHolder with getView so that only one row is expanded. The contacts icon builds a picker
 * dialog with createContactsDialog, and RefreshHandler redraws the list through the handler field.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.model.RingItem;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;
import com.nd.hilauncherdev.myphone.myring.view.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表的适配器
 */
public final class SongListAdapter extends SelectableListAdapter {
    // 声明歌曲列表
    public List items = null;
    // 刷新的Handler对象
    final Handler handler = new RefreshHandler(this);
    /**
     * Created once from the constructor's context; it inflates both the song rows and the contact
     * dialog.
     */
    LayoutInflater inflater;
    Context context;
    /**
     * Stays null until setListView is called; ScrollToSelectionTask skips scrolling while it is
     * null.
     */
    ListView listView;
    /**
     * -1 means no row is expanded; any other value is the adapter position whose row shows the
     * lower panel.
     */
    int selectedPosition = -1;
    /**
     * The holder currently drawn as selected, so a later click can unhighlight that view directly
     * even after it was rebound.
     */
    ViewHolder selectedHolder;

    /**
     * When false, the settings area is made invisible but keeps its space, and the three ringtone
     * marks are hidden.
     */
    private boolean settingsVisible;

    /**
     * Loads the contact ringtones before any row is bound; ConfirmClickListener loads them again
     * after each change.
     */
    public SongListAdapter(List items, Context context, boolean settingsVisible) {
        Log.i("SongListAdapter", "SongListAdapter");

        this.items = items;
        this.context = context;
        this.settingsVisible = settingsVisible;
        inflater = LayoutInflater.from(context);
        RingtoneUtil.loadContactRingtones(context);
    }

    /**
     * 创建联系人选择Dialog
     */
    static Dialog createContactsDialog(SongListAdapter adapter, Track item) {
        // Inflated without a parent because the view becomes the dialog's whole content further
        // down.
        RelativeLayout view = (RelativeLayout) adapter.inflater.inflate(R.layout.myphone_ring_contacts, null);
        TextView title = (TextView) view.findViewById(R.id.container_title);
        title.setText(adapter.context.getString(R.string.contact_name));
        final Dialog dialog = new Dialog(adapter.context);
        ListView contactsList = (ListView) view.findViewById(R.id.contactsList);
        ContentResolver resolver = adapter.context.getContentResolver();
        // Only the id and display name columns are requested, matching getString(0) and
        // getString(1) in the loop.
        Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "display_name"}, null, null, null);
        List unselectedList = new ArrayList();
        List selectedList = new ArrayList();

        // The cursor starts before the first row, so one moveToNext for each counted row visits
        // each contact once.
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToNext();
            RingItem ringItem = new RingItem();
            ringItem.id = cur.getString(0);
            ringItem.name = cur.getString(1);
            // 记录该联系人是否已设置此铃声
            ringItem.ringState = RingtoneUtil.hasMapEntry(RingtoneUtil.contactRingtoneMap, item.getFilePath(), cur.getString(0));
            // 选中的加入集合2
            if (ringItem.ringState == 1) {
                selectedList.add(ringItem);
            } else {
                // 未选中的加入集合1
                unselectedList.add(ringItem);
            }
        }
        cur.close();
        // 合并集合1和集合2
        List itemList = RingtoneUtil.mergeSortedLists(unselectedList, selectedList);
        // The same ContactsAdapter is both the list's adapter and its item click listener, and
        // ConfirmClickListener later reads its selected and changed collections.
        ContactsAdapter adapterList = new ContactsAdapter(itemList, adapter.context);
        contactsList.setAdapter(adapterList);
        contactsList.setOnItemClickListener(adapterList);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        // Both buttons hold the dialog so they can dismiss it. The dialog is returned without
        // being shown, and ContactsPickerOpener calls show.
        btnOk.setOnClickListener(new ConfirmClickListener(adapter, adapterList, item, dialog));
        btnCancel.setOnClickListener(new CancelClickListener(adapter, dialog));
        // Android requires requestWindowFeature to come before setContentView, so these two calls
        // must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Needed for scrolling after a selection. Without it, a row still toggles but the list never
     * moves.
     */
    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id changes if the items are reordered.
        return position;
    }

    /**
     * Casts each element to Track, so a non-Track entry in items throws ClassCastException here or
     * in getItem.
     */
    private Track getItemAt(int position) {
        return (Track) items.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {  // 第一次创建的时候，为每个View准备一个ViewHolder
            convertView = inflater.inflate(R.layout.myphone_ring_detail_list, parent, false);
            holder = new ViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.singer = (TextView) convertView.findViewById(R.id.singer);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.downloadCount = (TextView) convertView.findViewById(R.id.downloadcount);
            holder.playLayout = (RelativeLayout) convertView.findViewById(R.id.playLayout);
            holder.settingLayout = convertView.findViewById(R.id.settinglayout);
            holder.phoneLayout = convertView.findViewById(R.id.detail_phone_layout);
            holder.smsLayout = convertView.findViewById(R.id.detail_sms_layout);
            holder.alarmLayout = convertView.findViewById(R.id.detail_alarm_layout);
            holder.contactsLayout = convertView.findViewById(R.id.detail_contacts_layout);
            holder.upView = convertView.findViewById(R.id.up_view);
            holder.downView = convertView.findViewById(R.id.down_view);
            holder.playIcon = (ProgressView) convertView.findViewById(R.id.playIcon);

            // The download image and the setting button in the row layout are hidden for every row
            // in this list.
            convertView.findViewById(R.id.downloadImg).setVisibility(View.GONE);
            convertView.findViewById(R.id.settingBtn).setVisibility(View.GONE);

            holder.callRingImg = (ImageView) convertView.findViewById(R.id.call_ring_img);
            holder.smsRingImg = (ImageView) convertView.findViewById(R.id.sms_ring_img);
            holder.alarmRingImg = (ImageView) convertView.findViewById(R.id.alarm_ring_img);
            holder.contactsImg = (ImageView) convertView.findViewById(R.id.detail_contacts_img);
            holder.alarmImg = (ImageView) convertView.findViewById(R.id.detail_alarm_img);
            holder.smsImg = (ImageView) convertView.findViewById(R.id.detail_sms_img);
            holder.phoneImg = (ImageView) convertView.findViewById(R.id.detail_phone_img);
            holder.appliedImage = (ImageView) convertView.findViewById(R.id.applyedImage);

            convertView.setTag(holder);
            // Each newly inflated progress icon is added once to the inherited progressViews.
            // Recycled views skip this branch and are not added again.
            progressViews.add(holder.playIcon);
        } else {    // View用过了，可以从Tag中取出之前设置的ViewHolder重复使用
            holder = ((ViewHolder) convertView.getTag());
        }

        // 设置每个item
        Track track = getItemAt(position);
        if (settingsVisible) {
            holder.settingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.settingLayout.setVisibility(View.INVISIBLE);
        }

        //移除空格，再进行比较
        String tmpPath = track.getFilePath().replace(" ", "");

        // Views are recycled, so every bind must set or clear the highlight. Binding the selected
        // position points selectedHolder at the holder now showing it.
        if (selectedPosition == position) {
            highlightHolder(holder);
            selectedHolder = holder;
        } else {
            unhighlightHolder(holder);
        }

        // The mark shows only when the cached call path is non-empty and equals the space-stripped
        // track path. For example, a path ending in "My Song.mp3" is compared as "MySong.mp3".
        if (RingtoneUtil.ringtonePath != null && !RingtoneUtil.ringtonePath.equals("")
                && RingtoneUtil.ringtonePath.equals(tmpPath)) {
            holder.callRingImg.setImageResource(R.drawable.myphone_call_ring_2);
            holder.callRingImg.setVisibility(View.VISIBLE);
            holder.phoneImg.setImageResource(R.drawable.btn_phone_pressed);
        } else {
            holder.callRingImg.setVisibility(View.GONE);
            holder.phoneImg.setImageResource(R.drawable.btn_phone_selector);
        }

        // The same check against the notification path drives the SMS mark and icon.
        if (RingtoneUtil.notificationPath != null && !RingtoneUtil.notificationPath.equals("")
                && RingtoneUtil.notificationPath.equals(tmpPath)) {
            holder.smsRingImg.setImageResource(R.drawable.myphone_sms_ring_2);
            holder.smsRingImg.setVisibility(View.VISIBLE);
            holder.smsImg.setImageResource(R.drawable.btn_sms_pressed);
        } else {
            holder.smsRingImg.setVisibility(View.GONE);
            holder.smsImg.setImageResource(R.drawable.btn_sms_selector);
        }

        // The same check against the alarm path drives the alarm mark and icon.
        if (RingtoneUtil.alarmPath != null && !RingtoneUtil.alarmPath.equals("")
                && RingtoneUtil.alarmPath.equals(tmpPath)) {
            holder.alarmRingImg.setImageResource(R.drawable.myphone_alarm_ring_2);
            holder.alarmRingImg.setVisibility(View.VISIBLE);
            holder.alarmImg.setImageResource(R.drawable.btn_alarm_pressed);
        } else {
            holder.alarmRingImg.setVisibility(View.GONE);
            holder.alarmImg.setImageResource(R.drawable.btn_alarm_selector);
        }
        // Runs after the three checks, so the marks are hidden even when a path matched, while the
        // icons keep the image chosen above.
        if (!settingsVisible) {
            holder.callRingImg.setVisibility(View.GONE);
            holder.smsRingImg.setVisibility(View.GONE);
            holder.alarmRingImg.setVisibility(View.GONE);
        }
        SpannableString ctitle = new SpannableString(track.getTitle());
        // The black span covers the whole title, from index 0 to its length.
        ctitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, track.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.title.setText(ctitle);
        holder.singer.setText(track.getArtist());
        holder.downloadCount.setText(track.getDurationText());
        holder.size.setText(RingtoneUtil.truncateSizeText(track.getSizeText()));
        // Only the inherited currentRow shows the play progress, with progressMax as
        // maximum and progress as current value.
        if (currentRow == position) {
            holder.playLayout.setVisibility(View.VISIBLE);
            holder.playIcon.setMax(progressMax);
            holder.playIcon.setProgress(progress);
        } else {
            holder.playLayout.setVisibility(View.GONE);
        }

        // Listeners are created again on every bind because a recycled row now shows a different
        // position, holder and path. The phone layout forwards to phoneImg through
        // PlayClickListener.
        holder.settingLayout.setOnClickListener(new ItemClickListener(this, position, holder, tmpPath));
        holder.phoneLayout.setOnClickListener(new PlayClickListener(this, holder));
        holder.phoneImg.setOnClickListener(new RingItemClickListener(this, tmpPath, track));
        holder.smsLayout.setOnClickListener(new TabClickForwarder(this, holder));
        holder.smsImg.setOnClickListener(new RingSetClickListener(this, tmpPath, track));
        holder.alarmLayout.setOnClickListener(new SecondTabClickForwarder(this, holder));
        holder.alarmImg.setOnClickListener(new AltRingSetClickListener(this, tmpPath, track));
        holder.contactsLayout.setOnClickListener(new RingDialogShowListener(this, track));
        holder.contactsImg.setOnClickListener(new ContactsPickerOpener(this, track));

        return convertView;
    }

    /**
     * Marks a row as selected: it tints the top background, sets the pressed setting image and
     * shows the lower panel. Called from getView and from ItemClickListener.
     */
    static void highlightHolder(ViewHolder holder) {
        holder.upView.setBackgroundColor(Color.parseColor("#ffeef9fe"));
        holder.appliedImage.setImageResource(R.drawable.btn_setting_pressed);
        holder.downView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses highlightHolder by restoring the top color and the normal image and hiding the
     * lower panel. It has no further effect on a row that is already plain.
     */
    static void unhighlightHolder(ViewHolder holder) {
        holder.upView.setBackgroundColor(Color.parseColor("#fff9fafb"));
        holder.downView.setVisibility(View.GONE);
        holder.appliedImage.setImageResource(R.drawable.btn_setting_normal);
    }
}
