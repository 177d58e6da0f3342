/*
 * Lists every contact's name with a checkbox and records the ids of checked contacts for the OK
 * button's listener. onCreate reads ids and names into a names array and an id map keyed by name
 * plus row index. onItemClick rebuilds that key for the tapped row and adds or removes the id in
 * selectedIds.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.android.dynamic.plugin.PluginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends PluginActivity implements
		AdapterView.OnItemClickListener {
	//ListView 当前显示的联系人列表
	private ListView contactsList = null;
	//用于保存用户选中的列表项的联系人ID
	List selectedIds = new ArrayList();
	//用于将联系人id和ListView 中选择条目进行绑定
	private Map idMap = new HashMap();
	//联系人名称数组
	private String[] names = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myphone_ring_contacts);
		contactsList = (ListView) findViewById(R.id.contactsList);
		Cursor cur = getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI,
				new String[] { "_id", "display_name" }, null, null, null);
		// Rows are read in cursor order, so names[i] and the key suffix i both match list row i.
		names = new String[cur.getCount()];
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToNext();
			names[i] = cur.getString(1);
			//将联系人id和ListView中的条目绑定
			idMap.put(cur.getString(1) + "_" + i ,
					cur.getInt(0));
		}
		cur.close();
		contactsList.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_multiple_choice, names));
		//设置ListView支持多选框的选择
		contactsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		contactsList.setOnItemClickListener(this);
		//为确定按钮设置监听器
		((Button) findViewById(R.id.btnOk)).setOnClickListener(new ContactsOkListener(this));
		//为取消按钮设置监听器
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(new ContactsFinishListener(this));
	}

	//当列表项被选中时的动作，把选中的列表项的联系人id保存到id列表中,当列表项被取消选择时，把列表项保存的id从列表中去除
	@Override
	public void onItemClick(AdapterView parent, View v, int index, long id) {
		CheckedTextView tv = (CheckedTextView) v;
		//将序号item和该项的联系人ID进行绑定
		String contactName = contactsList.getAdapter()
				.getItem(index) + "_" + id;
		//如果该列表项被选中，则将联系人的id添加到集合中（ListView 在回调前已切换勾选状态）
		if (tv.isChecked()) {
			// Ids are stored as strings, matching the selection arguments the OK listener passes;
			// removal finds the equal string.
			selectedIds.add(idMap.get(contactName) + "");
		} else {
			//如果该列表项被取消选择，则将联系人的id从集合中 移除
			selectedIds.remove(idMap.get(contactName) + "");
		}
	}
}
