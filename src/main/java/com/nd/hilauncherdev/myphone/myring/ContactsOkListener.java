/*
 * Writes the ring path from the launching intent as the custom ringtone of every checked contact
 * in one provider update, then shows a success toast and closes the activity.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

/**
 *  默认联系人列表确定按钮的监听器
 */
final class ContactsOkListener implements View.OnClickListener  {
	final ContactsActivity activity;
	
	ContactsOkListener(ContactsActivity activity){
		this.activity = activity;
	}
	
	/**
	 * 点击确定按钮的动作，从联系人ContentProvider提供更新到联系人数据，将点击的联系人更新到默认铃声上
	 */
	@Override
	public final void onClick(View v) {
        String ringPath = activity.getIntent().getStringExtra("path");
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringPath);
        //未选择联系人时不更新，否则条件语句不完整
        if (!activity.selectedIds.isEmpty()) {
            // Builds one placeholder per id: three ids give _id in (?,?,?, and replacing the last
            // comma with a closing bracket gives _id in (?,?,?).
            StringBuilder where = new StringBuilder(ContactsContract.Data._ID + " in (");
            for (int i = 0; i < activity.selectedIds.size(); i++) {
                where.append("?,");
            }
            where.replace(where.length() - 1, where.length(), ")");
            activity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, 
                    where.toString(),
                    (String[]) activity.selectedIds.toArray(new String[0]));
        }
       // The toast and finish run whether or not any contact was selected.
       Toast.makeText(activity, "联系人铃声设置成功！！",Toast.LENGTH_LONG).show();
        activity.finish();
	}
}
