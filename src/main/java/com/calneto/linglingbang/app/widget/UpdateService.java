/*
 * Downloads an update package in the background and reports progress through a single
 * notification. onStartCommand reads the URL from the intent, picks a target file on external
 * storage, posts a starting notification and starts a DownloadRunnable thread. That thread creates
 * the folder and file, and downloadFile streams the response into the file while refreshing the
 * notification about every ten percent. The thread then posts success or failure to updateHandler
 * on the main thread. On success the handler adds an .apk suffix to the file, turns the
 * notification into a tap-to-install one and also launches the installer right away.
 */
package com.calneto.linglingbang.app.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service
{

    // 下载apk
    private String downloadUrl;
    // 接收消息
    private static final int MSG_DOWNLOAD_OK = 0;
    /**
     * Both codes go through updateHandler; every notification uses id 0, so each new one replaces
     * the last.
     */
    private static final int MSG_DOWNLOAD_FAILED = 1;
    // apk存储路径
    private File saveDir = null;
    private File apkFile = null;

    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private Intent installIntent = null;
    /**
     * Stays null until a download succeeds, so a failure notification has a tap action only if an
     * earlier download in this service succeeded.
     */
    private PendingIntent installPendingIntent = null;
    private String appName;
    NotificationCompat.Builder builder;

    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler()
    {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_DOWNLOAD_OK:
                    // Appends .apk to the downloaded file's path; the installer intent points at
                    // the renamed file.
                    File newFile = new File(apkFile + ".apk");
                    apkFile.renameTo(newFile);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 设置启动模式 
                    i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    i.setDataAndType(AppCommonUtil.getFileUri(UpdateService.this, i,newFile),
                            "application/vnd.android.package-archive");
                    installPendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
                            i, 0);
                    notification.defaults = Notification.DEFAULT_SOUND;
                    builder.setContentTitle((CharSequence) "菱菱邦");
                    builder.setContentText((CharSequence) "下载完成，点击安装！");
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    builder.setProgress(0, 0, false);
                    builder.setContentIntent(installPendingIntent);
                    builder.setOngoing(false);
                    notification = builder.build();
                    notificationManager.notify(0, notification);

                    // The installer is opened at once, as well as being offered through the
                    // notification.
                    UpdateService.this.startActivity(i);

                    break;
                case MSG_DOWNLOAD_FAILED:
                    builder.setContentTitle((CharSequence) "菱菱邦");
                    builder.setContentText((CharSequence)"下载失败！");
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    builder.setProgress(0, 0, false);
                    builder.setContentIntent(installPendingIntent);
                    builder.setOngoing(false);
                    notification =  builder.build();
                    notificationManager.notify(0, notification);

                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            // The download URL arrives in the "downurl" extra.
            downloadUrl = intent.getStringExtra("downurl");
            System.out.println("downloadurl------------" + downloadUrl); 

            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()))
            {
                saveDir = new File(Environment.getExternalStorageDirectory(),
                        "linglingbang");
                apkFile = new File(saveDir.getPath(), "linglingbang");

            }
            // "notification" is the value of Context.NOTIFICATION_SERVICE.
            notificationManager = (NotificationManager) getSystemService("notification");

            builder = new NotificationCompat.Builder(this);
            notification = builder.build();
            // A maximum of 100 with indeterminate off, so progress is shown as a percentage.
            builder.setProgress(100, 0,false);
            builder.setContentTitle((CharSequence) "菱菱邦");
            builder.setContentText((CharSequence) "开始下载！");
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setOngoing(true);
            notificationManager.notify(0, builder.build());

            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            // Each start with a non-null intent launches another download thread, and all of them
            // share this service's fields.
            new Thread(new DownloadRunnable()).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载apk文件
     * 
     * @param urlStr
     * @param file
     * @return 下载文件的大小
     * @throws Exception
     */
    public long downloadFile(String urlStr, File file) throws Exception
    {

        HttpURLConnection conn = null;
        InputStream inStream = null;
        long current = 0;
        FileOutputStream fos = null;
        try
        {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            // Asking for the identity encoding keeps the response uncompressed, so the content
            // length matches the bytes read and the percentages.
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);

            // 获得数据的长度
            int totalSize = conn.getContentLength();

            // Only 404 is rejected here; for other codes of 400 and above, HttpURLConnection's
            // getInputStream throws.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
            {
                throw new Exception("fail!");
            }

            inStream = conn.getInputStream();

            // 创建FIle,如果存在则覆盖
            fos = new FileOutputStream(file, false);
            // Reads in 4 KB chunks and writes each chunk before counting it.
            byte[] buffer = new byte[4096];
            int readsize = 0;
            int percent = 0;
            // 读网络数据blocking
            while ((readsize = inStream.read(buffer)) > 0)
            {
                fos.write(buffer, 0, readsize);
                current += readsize;
                // Throttles updates: the first chunk always updates and sets percent to 10; later
                // chunks are skipped until progress reaches 20, then 30, and so on. A content
                // length of 0 makes the division throw, which is reported as a failure; a length
                // of -1 gives negative percentages, so only the first chunk updates.
                if (percent != 0
                        && (int) (current * 100 / totalSize) - 10 < percent)
                    continue;

                percent += 10;
                int progress = (int) (current * 100 / totalSize);
                builder.setContentTitle((CharSequence) "菱菱邦");
                builder.setContentText((CharSequence) ("正在下载：" + progress + "%"));
                builder.setProgress(100, progress, false);
                builder.setSmallIcon(R.drawable.ic_launcher);
                notification = builder.build();
                notificationManager.notify(0,  builder.build());
            }
        }
        finally
        {
            if (conn != null)
            {
                // Disconnects before closing the streams; any exception thrown from this block
                // replaces one from the download.
                conn.disconnect();
            }
            if (inStream != null)
            {
                inStream.close();
            }
            if (fos != null)
            {
                fos.close();
            }
        }
        // Returns the bytes written; zero bytes means the runnable sends no message, and the
        // notification stays ongoing.
        return current;
    }

    /**
     * Opens the installer on apkFile through a plain file URI, without the .apk rename done in the
     * handler.
     */
    protected void installApk()
    {
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        startActivity(intent);

    }

    // 异步下载的Runnable
    class DownloadRunnable implements Runnable
    {

        /**
         * One message is obtained when the runnable is created, and run sends it at most once,
         * with what set to the outcome.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run()
        {
            message.what = MSG_DOWNLOAD_OK;
            try
            {
                // Creates the folder and an empty file before downloading; downloadFile then
                // overwrites the file.
                if (!saveDir.exists())
                {
                    saveDir.mkdirs();
                }
                if (!apkFile.exists())
                {
                    apkFile.createNewFile();
                }
                long size = downloadFile(downloadUrl, apkFile);
                if (size > 0)
                {
                    updateHandler.sendMessage(message);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                message.what = MSG_DOWNLOAD_FAILED;
                updateHandler.sendMessage(message);
            }
        }

    }

}
