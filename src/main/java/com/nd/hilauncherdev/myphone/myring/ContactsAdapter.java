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
		return i;
	}

	public final View getView(int i, View view, ViewGroup parent) {
		ContactViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.myphone_mybackup_backupdata_item,
					parent, false);
			holder = new ContactViewHolder(this);
			holder.icon = (ImageView) view
					.findViewById(R.id.item_image);
			// This row layout never shows its icon here.
			holder.icon.setVisibility(View.GONE);
			holder.label = (TextView) view
					.findViewById(R.id.item_text);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.ck_item);
			view.setTag(holder);
		} else {
			holder = (ContactViewHolder) view.getTag();
		}
		RingItem item = getItemAt(i);
		holder.label.setText(item.name);
		if (selected.contains(item.url))
			holder.checkBox.setChecked(true);
		else
			holder.checkBox.setChecked(false);
		// A new listener is attached on every bind. A recycled row therefore always toggles the
		// item it currently shows.
		holder.checkBox.setOnClickListener(new ContactCheckListener(
				this, item));
		return view;
	}

	/**
	 * Must toggle the same way as ContactCheckListener. A url goes into changed at most once, and
	 * only if it was preselected. Checking it again does not remove it from changed.
	 */
	public final void onItemClick(AdapterView parent, View view, int i,
			long l) {
		RingItem item = getItemAt(i);
		if (selected.contains(item.url)) {
			selected.remove(item.url);
			if (preselected.contains(item.url)
					&& !changed.contains(item.url))
				changed.add(item.url);
		} else {
			selected.add(item.url);
		}
		// The list is redrawn so the row's checkbox shows the new state.
		notifyDataSetChanged();
	}
}
