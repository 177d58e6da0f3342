package com.android.dynamic.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the host program's plug-in base activity, which the host hands to the plug-in's
 * screens. Here it is a plain Activity whose replaced result setters do what setResult does.
 */
public class PluginActivity extends Activity {

	public final void setResultReplaced(int resultCode) {
		setResult(resultCode);
	}

	public final void setResultReplaced(int resultCode, Intent data) {
		setResult(resultCode, data);
	}
}
