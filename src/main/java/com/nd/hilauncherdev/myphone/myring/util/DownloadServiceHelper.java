/*
 * Fetches a download's state by URL from a remote download service and turns the JSON reply into a
 * DownloadState. bindForwardService starts an asynchronous bind through one shared
 * ForwardServiceConnection, and that connection's callback stores the remote interface in
 * downloadService. queryDownloadInfo works only after that callback has run. Before it, or after a
 * disconnect, the field is null, the call throws, and the catch turns that into a null result.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.nd.hilauncherdev.core.download.remote.DownloadState;
import com.nd.hilauncherdev.core.download.remote.DownloadService;
import com.nd.hilauncherdev.classifier.SimpleClassifier;

import org.json.JSONObject;

/**
 * Service辅助类
 */
public final class DownloadServiceHelper {

	/**
	 * One connection object serves every bind and unbind, so unbindForwardService releases the
	 * same binding that bindForwardService made.
	 */
	private static ServiceConnection serviceConnection = new ForwardServiceConnection();

    static DownloadService downloadService;
	
    /**
     * hi桌面服务反向代理接口
     * 查询下载信息
     * 
     * @param downloadUrl       下载地址
     * 
     * @return DownloadState
     */
	public static DownloadState queryDownloadInfo(String downloadUrl) {
		DownloadState downloadState = null;
		try {
			String data = downloadService.queryInfo(downloadUrl);
            // When the reply counts as empty, nothing is built and null is returned.
            if (!SimpleClassifier.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                
                DownloadState state = new DownloadState();
                // getInt throws if either key is missing, and the catch turns that into a null
                // result.
                state.state = jsonObject.getInt("state");
                state.progress = jsonObject.getInt("progress");
                // Missing or JSON-null text fields become empty strings.
                if (jsonObject.isNull("savedDir")) {
                    state.savedDir = "";
                } else {
                    state.savedDir = jsonObject.getString("savedDir");
                }
                if (jsonObject.isNull("savedName")) {
                    state.savedName = "";
                } else {
                    state.savedName = jsonObject.getString("savedName");
                }
                if (jsonObject.isNull("apkPath")) {
                    state.apkPath = "";
                } else {
                    state.apkPath = jsonObject.getString("apkPath");
                }
                if (jsonObject.isNull("additionInfo")) {
                    state.additionInfo = "";
                } else {
                    state.additionInfo = jsonObject.getString("additionInfo");
                }
                // This is set only after every field has parsed, so a failure part-way never
                // returns a half-filled state.
                downloadState = state;
            }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		return downloadState;
	}
    
	public static void bindForwardService(Context context){
	    Intent intent = new Intent(context.getPackageName() + ".FORWARD_SERVICE");
	    // The service lives in this package; Android accepts only explicit service intents.
	    intent.setPackage(context.getPackageName());
	    // BIND_AUTO_CREATE starts the service if needed; the interface arrives later, in
	    // ForwardServiceConnection.
	    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public static void unbindForwardService(Context context){
		if(serviceConnection!=null) {
		    try {
                // Unbinding a connection that is not bound throws, and the catch keeps that from
                // reaching the caller.
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
}
