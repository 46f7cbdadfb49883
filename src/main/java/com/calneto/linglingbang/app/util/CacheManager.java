/*
 * Measures and clears the app's cache locations, chosen by the flags of a CacheOptions object: the
 * WebView cache, databases and directory, the image loader and Glide caches, the temp and external
 * cache directories, downloaded files and one database table. clearCache first applies a version
 * gate on the calling thread and then shows the progress dialog and clears in-memory state. It
 * then starts a background thread for disk deletion and cookie removal. That thread posts an empty
 * message to CacheHandler, which calls onCacheCleared on the handler's looper thread to record the
 * cleared version, dismiss the dialog, show a toast and log the size. The gate reads
 * KEY_LAST_CLEAR_VERSION from the default shared preferences, while onCacheCleared writes it
 * through PreferenceUtils.put. A positive version therefore clears only once if that call writes
 * to the same preferences.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.widget.dialog.LoadingDialog;
import com.calneto.linglingbang.config.AppConstants;
import com.calneto.linglingbang.database.DatabaseManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 清除缓存工具类  注意：要在应用版本发生变化时使得生效，需要记录上一次清除所对应的版本号
 */
public class CacheManager {
    /**
     * Read again by the background thread through this field, so calling setOptions while a clear
     * is running changes which steps that thread still performs.
     */
    private CacheOptions options;
    private Context context;
    /**
     * Created on the first clear that shows progress and reused on later clears; onCacheCleared
     * dismisses it.
     */
    private LoadingDialog progressDialog;
    /**
     * Each CacheManager has its own handler, so the completion message reaches the instance
     * that started the clearing.
     */
    private CacheHandler handler; // handler关联主线程looper

    /**
     * 构造函数，采用{@link CacheOptions#create()}创建选项
     */
    public CacheManager(Context context) {
        this(context, CacheOptions.create());
    }

    public CacheManager(Context context, CacheOptions options) {
        this.context = context;
        this.options = options;
        // The no-argument Handler constructor binds to the looper of the constructing thread, so a
        // CacheManager must be built on a thread that has a looper, such as the main thread, for
        // onCacheCleared to run there.
        handler = new CacheHandler(this);
    }

    /**
     * 获取缓存选项
     */
    public CacheOptions getOptions() {
        return options;
    }

    /**
     * 设置缓存选项
     */
    public void setOptions(CacheOptions options) {
        this.options = options;
    }

    /**
     * 获取临时文件夹(|web 缓存|图片缓存|)大小
     */
    public static String getCacheSize(Context context, CacheOptions options) {
        // Adds up the sizes of the same locations that clearCache deletes for each enabled flag;
        // null options report a total of zero bytes.
        long lenthCount = 0;

        if (options != null) {
            if (options.isClearWebCache()) {
                File file = context.getCacheDir();// 获得WebView缓存大小
                lenthCount += getFileSize(file);
                // The WebView database files are counted separately from the cache directory
                // because they live under the databases path.
                lenthCount += getFileSize(context.getDatabasePath("webview.db"));
                lenthCount += getFileSize(context.getDatabasePath("webviewCache.db"));
                File webview = context.getDir("webview", 0);
                lenthCount += getFileSize(webview.getAbsoluteFile());
            }
            if (options.isClearImageCache()) {
                if (context.getExternalCacheDir() != null) {
                    // This counts the external cache dir, which clearing empties.
                    lenthCount += getFileSize(context.getExternalCacheDir());
                }
                lenthCount += getFileSize(new File(FileUtil.getTmpDir(context)));
                lenthCount += getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory());
                lenthCount += getFileSize(Glide.getPhotoCacheDir(context));
            }
        }
        return formatSize(lenthCount);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        if (options == null) {
            return;
        }
        // Version gate: 0 never clears, NO_VERSION (-1) clears on every call, any other negative
        // value returns without clearing, and a positive value clears only when it is greater than
        // the last recorded version, e.g. 2.0 against a stored 1.5 clears, while 2.0 against a
        // stored 2.0 returns.
        float newVersion = options.getVersion();
        if (newVersion != 0) {
            float version = 0.0f;
            if (newVersion > 0) {// 版本需要进行核对
                // A missing preference reads as 0, so any positive version clears the first time
                // it is seen.
                version = PreferenceManager.getDefaultSharedPreferences(context).getFloat(CacheOptions.KEY_LAST_CLEAR_VERSION, 0);
                if (version >= newVersion) {
                    return;
                }
            } else if (newVersion != CacheOptions.NO_VERSION) {
                return;
            }

            if (options.isLogSize()) {
                Logger.log("before clear cache size is " + getCacheSize(context, options));
            }
            if (options.isShowProgress()) {
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(context);
                    progressDialog.setMessage("清除中…");
                }
                progressDialog.show();
            }
            if (options.isClearWebCache()) {
                // A throwaway WebView is created and destroyed on the calling thread, because
                // WebView cache calls must run on the thread that created the view.
                WebView webView = new WebView(context);
                webView.clearCache(true);//清缓存
                webView.clearFormData();
                webView.destroy();
            }
            if (options.isClearImageCache()) {
                // Glide's memory cache is cleared here on the calling thread, while its disk cache
                // is cleared on the worker thread below, because Glide requires the main thread
                // for one and a background thread for the other.
                Glide.get(context).clearMemory();
            }

            // Each step that can throw sits inside one try, so an exception skips the remaining
            // steps, but the completion message is still sent afterwards.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (options != null) {
                            if (options.isClearImageCache()) {
                                Glide.get(context).clearDiskCache();
                                ImageLoader.getInstance().clearMemoryCache();
                                ImageLoader.getInstance().clearDiskCache();
                                if (context.getExternalCacheDir() != null) {
                                    // false keeps the directory itself but removes everything
                                    // inside it, including nested directories, because deleteFile
                                    // recurses with true.
                                    deleteFile(context.getExternalCacheDir(), false);
                                }
                                deleteFile(new File(FileUtil.getTmpDir(context)), false);

                                String path = Environment.getExternalStorageDirectory()
                                        + "/";
                                deleteFile(new File(path + "head.jpg"), false);
                                deleteFile(new File(path + "mHead.jpg"), false);
                                deleteFile(new File(path + "small.jpg"), false);
                                // true also removes the llb_head directory itself, while the three
                                // single files are deleted the same way whichever flag they get.
                                deleteFile(new File(path + "llb_head/"), true);
                            }
                            if (options.isClearWebCache()) {
                                // From API 21 on, cookies are removed and flushed through
                                // CookieManager; older releases go through CookieSyncManager's
                                // start, remove, stop and sync sequence instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    CookieManager.getInstance().removeAllCookies(null);
                                    CookieManager.getInstance().flush();
                                } else {
                                    //noinspection deprecation
                                    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
                                    cookieSyncManager.startSync();
                                    //noinspection deprecation
                                    CookieManager cookieManager = CookieManager.getInstance();
                                    //noinspection deprecation
                                    cookieManager.removeAllCookie();
                                    //noinspection deprecation
                                    cookieManager.removeSessionCookie();
                                    cookieSyncManager.stopSync();
                                    cookieSyncManager.sync();
                                }
                                deleteFile(context.getCacheDir(), false);// 清空webview缓存
                                deleteFile(context.getDatabasePath("webview.db"), false);
                                deleteFile(context.getDatabasePath("webviewCache.db"), false);
                                File path2 = new File(context.getDir("webview", 0).getPath());
                                deleteFile(path2, false);// 清空webview目录
                            }
                            if (options.isClearFiles()) {
                                // Downloads are looked for under external storage when it is
                                // mounted and under the app's files directory otherwise, with
                                // DOWNLOADS_DIR appended to either root.
                                String root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                                        ? Environment.getExternalStorageDirectory().getAbsolutePath()
                                        : context.getFilesDir().getAbsolutePath();
                                deleteFile(new File(root + AppConstants.DOWNLOADS_DIR), false);
                            }
                            if (options.isClearDatabase()) {
                                // Deletes every row of the user info attribute table through the
                                // shared DAO session.
                                DatabaseManager.getInstance().getDaoSession().getUserInfoAttributeDao().deleteAll();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (handler != null) {
                        // Sent after the try, so the dialog is dismissed and completion is
                        // reported even when a step failed.
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }

    /**
     * 缓存清除结束
     */
    protected void onCacheCleared() {
        if (options == null) {
            return;
        }
        // Only positive versions are stored, so NO_VERSION keeps clearing on every call and a
        // one-time version is marked done only after the worker has finished.
        float version = options.getVersion();
        if (version > 0) {
            PreferenceUtils.put(context, CacheOptions.KEY_LAST_CLEAR_VERSION, version);
        }

        if (options.isShowProgress()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        if (options.isShowToast()) {
            MessageToast.showMessage(context, "清除缓存成功");
        }
        if (options.isLogSize()) {
            // Measures again after deletion, so the two log lines show how much was freed.
            Logger.log("after clear cache size is " + getCacheSize(context, options));
        }
    }

    /**
     * A static nested class holds no implicit reference to CacheManager, and the weak reference
     * lets a manager that has already been collected skip the completion steps instead of being
     * kept alive by a pending message.
     */
    static class CacheHandler extends Handler {
        private WeakReference<CacheManager> cacheRef;

        public CacheHandler(CacheManager manager) {
            cacheRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            CacheManager manager = cacheRef.get();
            if (manager != null) {
                manager.onCacheCleared();
            }
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file, boolean includeSystemFile) {
        // A null or missing file returns at once. Children are always deleted with true, so
        // includeSystemFile only decides whether the top directory itself is removed.
        if (file == null || !file.exists()) {
            return;
        }
        try {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteFile(f, true);
                }

                if (includeSystemFile) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得文件大小
     */
    public static long getFileSize(File f) {
        // Returns the file's length for a file and the recursive sum of its children for a
        // directory; a null or missing path counts as 0.
        long size = 0;
        if (f == null || !f.exists()) {
            return 0;
        }
        try {
            if (f.isFile()) {
                size = f.length();
            } else if (f.isDirectory()) {
                File flist[] = f.listFiles();
                for (File file : flist) {
                    size = size + getFileSize(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 转换文件大小
     */
    public static String formatSize(double i) {
        String[] label = new String[]{"Bytes", "KB", "MB", "GB", "TB"};
        int j = 0;
        // Divides by 1024 until the rounded value is below 1024 or the last unit, TB, is reached.
        // For example, 1536000 becomes 1500 and then 1.4648, giving "1.46MB". For 1048575, the
        // quotient 1023.999 rounds to 1024, so it divides again and gives "1.00MB".
        while (Math.round(i) >= 1024 && j < (label.length - 1)) {
            i = i / 1024;
            ++j;
        }

        return String.format(Locale.getDefault(), "%.2f%s", i, label[j]);
    }

    /**
     * 缓存清理选项
     */

    public static class CacheOptions {

        /**
         * The preference key that holds the last version for which a clear completed, read in
         * clearCache and written in onCacheCleared.
         */
        public static final String KEY_LAST_CLEAR_VERSION = "last_clear_cache_version";

        /**
         * 表示清除仍无需检查版本
         */
        public static final float NO_VERSION = -1;

        /**
         * 是否清除图片等磁盘缓存
         */
        private boolean clearImageCache;
        /**
         * 是否清楚web缓存
         */
        private boolean clearWebCache;
        /**
         * 是否清除下载的文件
         */
        private boolean clearFiles;
        /**
         * 是否清除数据库中缓存的聊天用户信息
         */
        private boolean clearDatabase;
        /**
         * 是否显示进度
         */
        private boolean showProgress;
        /**
         * 是否显示吐司提示
         */
        private boolean showToast;
        /**
         * 是否打印大小
         */
        private boolean logSize = false;

        /**
         * 0表示不执行清除，-1表示每次都执行清除
         * >0表示仅执行一次，这样的话和上一次清除的版本号进行比较，判定是否再次清除
         */
        private float version = NO_VERSION;

        /**
         * A fresh object has every clear, progress and toast flag false and version NO_VERSION, so
         * it passes the gate on every call but deletes nothing until flags are set.
         */
        public static CacheOptions create() {
            return new CacheOptions();
        }

        public boolean isClearImageCache() {
            return clearImageCache;
        }

        /**
         * Each setter returns this, so options can be built in one chained expression.
         */
        public CacheOptions setClearImageCache(boolean clearImageCache) {
            this.clearImageCache = clearImageCache;
            return this;
        }

        public boolean isClearWebCache() {
            return clearWebCache;
        }

        public CacheOptions setClearWebCache(boolean clearWebCache) {
            this.clearWebCache = clearWebCache;
            return this;
        }

        public boolean isClearFiles() {
            return clearFiles;
        }

        public CacheOptions setClearFiles(boolean clearFiles) {
            this.clearFiles = clearFiles;
            return this;
        }

        public boolean isClearDatabase() {
            return clearDatabase;
        }

        public CacheOptions setClearDatabase(boolean clearDatabase) {
            this.clearDatabase = clearDatabase;
            return this;
        }

        public boolean isShowProgress() {
            return showProgress;
        }

        public CacheOptions setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public boolean isShowToast() {
            return showToast;
        }

        public CacheOptions setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public boolean isLogSize() {
            return logSize;
        }

        public CacheOptions setLogSize(boolean logSize) {
            this.logSize = logSize;
            return this;
        }

        public float getVersion() {
            return version;
        }

        public CacheOptions setVersion(float version) {
            this.version = version;
            return this;
        }
    }


}
