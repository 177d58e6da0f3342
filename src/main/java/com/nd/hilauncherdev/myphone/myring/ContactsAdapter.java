package com.nd.hilauncherdev.myphone.myring;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.model.RingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * All three lists hold RingItem.url values, not items. selected holds the urls currently checked.
 * preselected holds the urls that started checked. changed holds the preselected urls the user has
 * unchecked.
 */
public final class ContactsAdapter extends BaseAdapter implements
		android.widget.AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	private List items;
	public List selected;
	List preselected;
	public List changed;

	public ContactsAdapter(List list, Context context) {
		items = null;
		Log.i("ContactsAdapter", "ContactsAdapter");
		items = list;
		selected = new ArrayList();
		preselected = new ArrayList();
		changed = new ArrayList();
		inflater = LayoutInflater.from(context);
		setItems(list);
	}

	private RingItem getItemAt(int i) {
		return (RingItem) items.get(i);
	}

	/**
	 * Builds preselected from the items whose sortIndex is 1. A url that appears an odd number of
	 * times is kept and an even count cancels out. For example, with A, B, A all at sortIndex 1,
	 * preselected ends as [B]. The result is then copied into selected.
	 */
	private void setItems(List list) {
		if (preselected != null && preselected.size() > 0)
			preselected.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (((RingItem) list.get(i)).sortIndex == 1)
					if (preselected.contains(((RingItem) list.get(i)).url))
						preselected.remove(((RingItem) list.get(i)).url);
					else
						preselected.add(((RingItem) list.get(i)).url);
			}

		}
		if (preselected != null && preselected.size() > 0)
			selected.addAll(preselected);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return getItemAt(i);
	}

	public final long getItemId(int i) {
		return (long) i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		ContactViewHolder contactviewholder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.myphone_mybackup_backupdata_item,
					viewgroup, false);
			contactviewholder = new ContactViewHolder(this);
			contactviewholder.icon = (ImageView) view
					.findViewById(R.id.item_image);
			// 8 is View.GONE, so this row layout never shows its icon here.
			contactviewholder.icon.setVisibility(8);
			contactviewholder.label = (TextView) view
					.findViewById(R.id.item_text);
			contactviewholder.checkBox = (CheckBox) view
					.findViewById(R.id.ck_item);
			view.setTag(contactviewholder);
		} else {
			contactviewholder = (ContactViewHolder) view.getTag();
		}
		RingItem ringitem = getItemAt(i);
		contactviewholder.label.setText(ringitem.name);
		if (selected.contains(ringitem.url))
			contactviewholder.checkBox.setChecked(true);
		else
			contactviewholder.checkBox.setChecked(false);
		// A new listener is attached on every bind. A recycled row therefore always toggles the
		// item it currently shows.
		contactviewholder.checkBox.setOnClickListener(new ContactCheckListener(
				this, ringitem));
		return view;
	}

	/**
	 * Must toggle the same way as ContactCheckListener. A url goes into changed at most once, and
	 * only if it was preselected. Checking it again does not remove it from changed.
	 */
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		RingItem ringitem = getItemAt(i);
		if (selected.contains(ringitem.url)) {
			selected.remove(ringitem.url);
			if (preselected.contains(ringitem.url)
					&& !changed.contains(ringitem.url))
				changed.add(ringitem.url);
		} else {
			selected.add(ringitem.url);
		}
		// The list is redrawn so the row's checkbox shows the new state.
		notifyDataSetChanged();
	}
}
