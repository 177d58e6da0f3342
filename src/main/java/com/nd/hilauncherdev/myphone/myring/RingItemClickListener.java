/*
 * Sets the given track as the ringtone when clicked, unless its path already equals the stored
 * default ringtone path, and then reloads the default ringtone paths through the adapter's
 * handler.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

/**
 *      绑定到按钮或者其他view的点击事件，设置默认铃声
 */
final class RingItemClickListener implements View.OnClickListener {
	private final Track ringInfo;
	final SongListAdapter adapter;
	private final String ringPath;
	
	RingItemClickListener(SongListAdapter adapter, String ringPath, Track ringInfo){
		this.adapter = adapter;
		this.ringPath = ringPath;
		this.ringInfo = ringInfo;
	}
	//点击设置默认铃声的动作，已是默认铃声时不做处理
	@Override
	public final void onClick(View v) {
		// A null or empty stored path counts as different, so the ring is set.
		if(RingtoneUtil.ringtonePath == null || RingtoneUtil.ringtonePath.equals("") || !RingtoneUtil.ringtonePath.equals(ringPath))
        {
            RingtoneUtil.setAsRingtone(ringInfo, adapter.context);
			RingtoneUtil.loadDefaultRingtonePaths(adapter.context, adapter.handler);
        }
	}
}
