/*
 * A base LinearLayout with four empty hooks: handle an intent, reset, refresh and release. Callers
 * can invoke any of them on every subclass, and a subclass overrides only the ones it needs.
 */
package com.nd.hilauncherdev.myphone.myring.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 我的手机 -- 通用界面
 */
public class CommonAppView extends LinearLayout {
	
	public CommonAppView(Context context) {
		super(context);
	}

	public CommonAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 处理外部意图
	 */
	public void handleIntent(Intent pIntent){
		
	}
	
	/**
	 * 重置显示状态
	 */
	public void reset(){
	}

	/**
	 * 刷新
	 */
	public void refresh() {
	    
	}

	/**
	 * 释放资源
	 */
	public void release() {
	    
	}

}
