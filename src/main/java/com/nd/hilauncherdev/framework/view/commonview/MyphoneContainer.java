/*
 * Keeps an optional icon's background in step with the selected state: selecting applies the
 * selected background and deselecting restores the normal one. With no icon, only the base state
 * changes.
 */
package com.nd.hilauncherdev.framework.view.commonview;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.commonui.res.Drawables;

public class MyphoneContainer extends LinearLayout {

	private ImageView icon;
	protected MyphoneContainer() {
		super(null);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(icon!=null){
			if(selected){
				icon.setBackgroundResource(Drawables.common_icon_bg_selected);
			}else{
				icon.setBackgroundResource(Drawables.common_icon_bg);
			}
		}
	}
	

}
