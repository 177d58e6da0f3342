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
 * All three lists hold RingItem.id values, not items. selected holds the ids currently checked.
 * preselected holds the ids that started checked. changed holds the preselected ids the user has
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
	 * Builds preselected from the items whose ringState is 1. An id that appears an odd number of
	 * times is kept and an even count cancels out. For example, with A, B, A all at ringState 1,
	 * preselected ends as [B]. The result is then copied into selected.
	 */
	private void setItems(List list) {
		if (preselected != null && preselected.size() > 0)
			preselected.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (((RingItem) list.get(i)).ringState == 1)
					if (preselected.contains(((RingItem) list.get(i)).id))
						preselected.remove(((RingItem) list.get(i)).id);
					else
						preselected.add(((RingItem) list.get(i)).id);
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
		if (selected.contains(item.id))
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
	 * Must toggle the same way as ContactCheckListener. An id goes into changed at most once, and
	 * only if it was preselected. Checking it again does not remove it from changed.
	 */
	public final void onItemClick(AdapterView parent, View view, int i,
			long l) {
		RingItem item = getItemAt(i);
		if (selected.contains(item.id)) {
			selected.remove(item.id);
			if (preselected.contains(item.id)
					&& !changed.contains(item.id))
				changed.add(item.id);
		} else {
			selected.add(item.id);
		}
		// The list is redrawn so the row's checkbox shows the new state.
		notifyDataSetChanged();
	}
}
