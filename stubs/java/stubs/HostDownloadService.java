package stubs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.hilauncherdev.core.download.remote.DownloadServiceStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the host's download service ("<package>.FORWARD_SERVICE"): takes the plug-in's
 * download request, fetches downloadUrl into savedDir + savedName, broadcasts the download state
 * (identification, state, progress) and answers queryInfo through the remote interface. States:
 * 4 waiting, 0 downloading, 3 finished, 2 removed. Tests and the start run it for the intents the
 * plug-in starts and hand its binder to the plug-in's bindService.
 */
public class HostDownloadService extends Service {

    public static final String STATE_ACTION = "com.nd.android.pandahome2_APK_DOWNLOAD_STATE";

    private final Map<String, JSONObject> downloads = new ConcurrentHashMap<>();

    private final IBinder binder = new DownloadServiceStub() {
        @Override
        public String queryInfo(String identification) {
            JSONObject info = downloads.get(identification);
            return info == null ? null : info.toString();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String id = intent.getStringExtra("identification");
        final String url = intent.getStringExtra("downloadUrl");
        final File target = new File(intent.getStringExtra("savedDir"), intent.getStringExtra("savedName"));
        try {
            downloads.put(id, new JSONObject()
                    .put("state", 4).put("progress", 0)
                    .put("savedDir", intent.getStringExtra("savedDir"))
                    .put("savedName", intent.getStringExtra("savedName"))
                    .put("additionInfo", new JSONObject((Map) intent.getSerializableExtra("additionInfo"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        new Thread(() -> download(id, url, target)).start();
        return START_NOT_STICKY;
    }

    private void download(String id, String url, File target) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int length = connection.getContentLength();
            target.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[Math.max(1, length / 4 + 1)];
            int done = 0;
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                done += n;
                report(id, 0, length > 0 ? done * 100 / length : 0);
            }
            out.close();
            in.close();
            report(id, 3, 100);
        } catch (Exception e) {
            e.printStackTrace();
            report(id, 2, 0);
        }
    }

    /** The host removes a download: its file goes, the plug-in hears state 2, then the host forgets it. */
    public void remove(String id) {
        JSONObject info = downloads.get(id);
        new File(info.optString("savedDir"), info.optString("savedName")).delete();
        report(id, 2, 0);
        downloads.remove(id);
    }

    private void report(String id, int state, int progress) {
        try {
            downloads.get(id).put("state", state).put("progress", progress);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        sendBroadcast(new Intent(STATE_ACTION).putExtra("identification", id).putExtra("state", state)
                .putExtra("progress", progress));
    }
}
