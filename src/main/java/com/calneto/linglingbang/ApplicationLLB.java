/*
 * Application class that, in the app's main process only, initializes the database, logging flags,
 * image loader, data directories and the third-party SDKs at startup, and afterwards serves as a
 * global access point. onCreate stores the singleton in instance before calling initSdks, so
 * getContext and getInstance return null until onCreate has run. Device and build facts such as
 * channel, OS version, version code, device ids and model are read lazily and cached in instance
 * fields once a lookup succeeds. initOnWelcome, called from outside, downloads log settings that
 * replace the stored ones in the database on a background thread.
 */
package com.calneto.linglingbang;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.calneto.linglingbang.activity.msg.text.MessageNotifier;
import com.calneto.linglingbang.app.imageConfig.YsfImageLoader;
import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.CustomerServiceHelper;
import com.calneto.linglingbang.app.util.ExecutorManager;
import com.calneto.linglingbang.app.util.LocationHelper;
import com.calneto.linglingbang.app.util.PermissionHelper;
import com.calneto.linglingbang.app.util.PinyinUtil;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.database.DatabaseManager;
import com.calneto.linglingbang.greendao.LogConfigAttributeDao;
import com.calneto.linglingbang.model.Version;
import com.calneto.linglingbang.model.log.LogConfigAttribute;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.ocr.AlibabaCloudConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.pelvador.business.PelvadorSDK;

import java.io.File;
import java.util.List;

/**
 * Application基类.
 */
public final class ApplicationLLB extends MultiDexApplication {
    /**
     * WeChat credentials registered with the share SDK in initSharePlatforms.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * QQ credentials, registered in initSharePlatforms together with the WeChat and Weibo ones.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * Weibo key, secret and callback address, all three passed to PlatformConfig.setSinaWeibo.
     */
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    public static final String SINA_REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

    /**
     * Key and secret passed to PelvadorSDK.init as the last step of initSdks.
     */
    public static final String PELVADOR_APP_KEY = "YOUR_PELVADOR_APP_KEY";
    public static final String PELVADOR_APP_SECRET = "YOUR_PELVADOR_APP_SECRET";

    /** 是否使用调试模式 */
    public static boolean debugMode = BuildConfig.DEBUG;

    /** 当前正在显示的 {@link Activity}，可能为null */
    public static Activity currentActivity = null;

    /** APP版本信息 */
    public static Version newVersion;
    /**
     * Set elsewhere together with newVersion; nothing in this class reads or writes either.
     */
    public static boolean hasNewVersion;

    /**
     * Assigned in onCreate and never cleared, so it lives as long as the process.
     */
    private static ApplicationLLB instance = null;

    /**
     * Lazily filled caches: null or empty means not loaded yet and makes the matching getter query
     * the system again.
     */
    private String channel = null;
    private String osVersion = null;
    /**
     * Zero means not loaded; getCachedVersionCode retries while it stays zero.
     */
    private int versionCode = 0;
    private String deviceId = null;
    private String subscriberId = null;
    private String deviceModel = null;

    /**
     * 获取应用的 {@link Context}
     *
     * @return {@link Context}
     */
    public static Context getContext() {
        // Returns null if called before onCreate has assigned instance.
        return instance;
    }

    public static ApplicationLLB getInstance() {
        return instance;
    }

    /**
     * Location client built in initSdks and handed to the LocationHelper singleton; null until
     * then.
     */
    public com.calneto.linglingbang.app.util.location.LocationHelper appHelper;
    /**
     * Start of application startup in epoch milliseconds, overwritable through setStartTime.
     */
    private long startTime;

    /**
     * Records the start time before super.onCreate so the measured startup includes the superclass
     * work, then registers the singleton first so SDK setup can already use getContext.
     */
    @Override
    public void onCreate() {
        startTime = System.currentTimeMillis();
        super.onCreate();
        instance = this;

        // Every process of the app runs this Application; only the one whose name equals the
        // package id (case-insensitive) runs initSdks, so secondary processes skip all SDK and
        // database setup.
        String processName = AppCommonUtil.getProcessNameByPid(android.os.Process.myPid(), this);
        if (BuildConfig.APPLICATION_ID.equalsIgnoreCase(processName)) {
            initSdks();
        }
    }

    /**
     * 获取应用文件根目录
     *
     * @return Directory
     */
    public String getStoragePath() {
        // Always under the internal files directory, with a trailing slash so callers can append
        // file names; createDataDirectories may instead have created these folders on external
        // storage.
        return getFilesDir().getAbsolutePath() + "/linglingbang/";
    }

    /**
     * 应用用户是否登录
     */
    public static boolean isLoggedIn() {
        return User.shareInstance().hasLogin();
    }

    /**
     * 获取应用VersionCode
     *
     * @return VersionCode，获取不到返回0
     */
    public int getVersionCode() {
        // Returns 0 when the package lookup fails, which getCachedVersionCode treats as not
        // loaded.
        int versionCode = 0;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersion() {
        // Stays null if the package lookup fails, so callers must handle a null version name.
        String verName = null;
        try {
            verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取渠道号
     *
     * @return 渠道号
     */
    public String getChannel() {
        // Reads the UMENG_CHANNEL manifest meta-data once; if it is missing the result stays null
        // and every later call repeats the lookup.
        if (channel == null || "".equals(channel)) {
            PackageManager pm;
            ApplicationInfo appInfo;
            try {
                pm = getPackageManager();
                if (pm != null) {
                    appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null && appInfo.metaData != null) {
                        channel = appInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * 获取操作系统版本
     *
     * @return 操作系统版本
     */
    public String getOsVersion() {
        if (osVersion == null || "".equals(osVersion)) {
            osVersion = android.os.Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * 获取缓存版本号
     *
     * @return 版本号
     */
    public int getCachedVersionCode() {
        // Because 0 is also the failure value, a failing lookup is retried on each call instead of
        // being cached.
        if (versionCode == 0) {
            versionCode = getVersionCode();
        }
        return versionCode;
    }

    /**
     * 获取DeviceId
     *
     * @return DeviceId
     */
    public String getImei() {
        // "unknown" also counts as not loaded, so the device id is queried again on each call
        // until the phone-state permission is granted and a real id is returned.
        if (deviceId == null || "".equals(deviceId) || "unknown".equals(deviceId)) {
            if (PermissionHelper.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            }
            // Without the permission, or when the system returns null, the value becomes "unknown"
            // rather than null.
            if (deviceId == null) {
                deviceId = "unknown";
            }
        }
        return deviceId;
    }

    /**
     * 获取SubscriberId
     *
     * @return SubscriberId
     */
    public String getImsi() {
        // Unlike getImei, "unknown" is not in this check, so once the permission was missing the
        // fallback is cached and never re-queried, even after the permission is granted.
        if (subscriberId == null || "".equals(subscriberId)) {
            if (PermissionHelper.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
                subscriberId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                        .getSubscriberId();
            }
            if (subscriberId == null) {
                subscriberId = "unknown";
            }
        }
        return subscriberId;
    }

    /**
     * 获取机型
     *
     * @return 机型
     */
    public String getDeviceModel() {
        if (deviceModel == null || "".equals(deviceModel)) {
            deviceModel = Build.MODEL;
        }
        return deviceModel;
    }

    /**
     * 用户资料中的城市
     */
    public String getCity() {
        return User.shareInstance().getCityStr();
    }

    /**
     * 城市名的拼音
     */
    public String getPingyin() {
        // Converts whatever getCity returns from the user profile, so it follows the user's
        // current city on each call.
        return PinyinUtil.toPinyin(getCity());
    }

    /**
     * 第三方平台的OpenId，应用不保存，为空
     */
    public String getOpenId() {
        return "";
    }

    /**
     * Delegates to AppCommonUtil.getServerTimeMillis instead of reading the device clock directly.
     */
    public static long getCurrentTimeMillis() {
        return AppCommonUtil.getServerTimeMillis();
    }


    /**
     * 初始化所有SDK
     */
    private void initSdks() {
        // Uncaught-exception capture is switched on first so failures in the rest of this sequence
        // are caught too.
        MobclickAgent.setCatchUncaughtExceptions(true);
        // Logger flags are set before any other SDK starts, so logging from later steps already
        // follows BuildConfig.ENABLED.
        disableDebugFlags();
        // Database is initialized before the chat, notifier and other managers that follow it.
        DatabaseManager.getInstance().init(this);
        initSharePlatforms();
        initImageLoader();
        // Must run before any ID-card recognition request is built, since it sets the SDK
        // credentials.
        AlibabaCloudConfig.initCredentials();

        // 关闭JPush调试模式
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        createDataDirectories();
        ChatManager.getInstance().init(this);
        // The app's own location client is created first and then registered with the
        // LocationHelper singleton.
        appHelper = new com.calneto.linglingbang.app.util.location.LocationHelper(this);
        LocationHelper.getInstance().setLocationClient(appHelper);
        SDKInitializer.initialize(this);
        //通知控制中心
        MessageNotifier.getInstance().init(this);

        // Analytics activity duration tracking is turned off right after analytics is initialized.
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.openActivityDurationTrack(false);
        // Reloads the URL constants once the other SDKs have been set up.
        UrlConstants.reload();
        //七鱼客服

        YSFOptions ysfOptions=CustomerServiceHelper.buildOptions(this);
        // The avatar is the user's photo as read at startup, taken from the options built by
        // CustomerServiceHelper.
        ysfOptions.uiCustomization.rightAvatar= User.shareInstance().getPhoto();
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", ysfOptions,new YsfImageLoader());
        PelvadorSDK.init(this,PELVADOR_APP_KEY,PELVADOR_APP_SECRET);
    }
    /**
     * Runs fetchLogConfig; kept separate from initSdks so the request is issued only when the
     * caller decides.
     */
    public void initOnWelcome() {
        fetchLogConfig();
    }
    /**
     * 获取日志配置信息
     */
    private void fetchLogConfig() {
        // Requests the log configuration through the retrofit manager and handles the result in a
        // BackgroundSubscriber.
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().getLogConfig())
                .subscribe(new BackgroundSubscriber<List<LogConfigAttribute>>(this) {

                    @Override
                    public void onSuccess(final List<LogConfigAttribute> logConfigs) {
                        super.onSuccess(logConfigs);
                        // A null list leaves the stored configuration untouched.
                        if (logConfigs != null) {
                            // Database work runs on ExecutorManager's executor instead of the
                            // subscriber's thread.
                            ExecutorManager.execute2(new Runnable() {
                                @Override
                                public void run() {
                                    LogConfigAttributeDao logConfigAttributeDao =
                                            DatabaseManager.getInstance().getDaoSession().getLogConfigAttributeDao();
                                    // Clears the table before saving, so the stored rows become
                                    // exactly the downloaded list and no stale entries remain.
                                    logConfigAttributeDao.deleteAll();
                                    logConfigAttributeDao.saveInTx(logConfigs);
                                }
                            }, false, true);
                        }
                    }
                });

    }

    /**
     * 启用应用严格模式
     */
    private void enableStrictMode() {
        // Thread policy logs every detected violation and also flashes the screen; the VM policy
        // only logs.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog()
                .penaltyFlashScreen().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }

    /**
     * 设置分享平台
     */
    private void initSharePlatforms() {
        // Share SDK debug output follows BuildConfig.ENABLED, like the Logger flags.
        Config.DEBUG = BuildConfig.ENABLED;
        // Share API instance is obtained before the platform keys are registered.
        UMShareAPI.get(this);
        PlatformConfig.setWeixin(WECHAT_APP_ID, WECHAT_APP_SECRET);
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET, SINA_REDIRECT_URL);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        int diskCacheSize = 50 * 1024 * 1024;
        File diskCacheDir = StorageUtils.getOwnCacheDirectory(this, "imageloader/Cache");
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000 x 1000 image
        // takes 2,000,000 bytes instead of 4,000,000; null placeholders mean nothing is shown
        // while loading, for empty URIs or on failure.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Three download threads at priority NORM_PRIORITY - 2 = 3; one in-memory size per image,
        // 2 * 1024 * 1024 = 2,097,152 bytes of weak memory cache; LIFO serves the newest request
        // first; 5 s connect and 30 s read timeouts.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(diskCacheSize)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .diskCache(new UnlimitedDiscCache(diskCacheDir))
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 禁用各种调试Flag
     */
    private void disableDebugFlags() {
        // All five log levels follow BuildConfig.ENABLED, which is false in this build, so every
        // level is switched off.
        Logger.infoEnabled = BuildConfig.ENABLED;
        Logger.debugEnabled = BuildConfig.ENABLED;
        Logger.warnEnabled = BuildConfig.ENABLED;
        Logger.errorEnabled = BuildConfig.ENABLED;
        Logger.verboseEnabled = BuildConfig.ENABLED;
    }

    /**
     * 创建应用运行所需文件
     */
    private void createDataDirectories() {
        // Each entry is relative and begins with a slash, so it is appended directly to a root
        // path.
        String[] dirs = {
                "/linglingbang/",
                "/linglingbang/crash/",
                "/linglingbang/data/",
                "/linglingbang/tmp/",
                "/linglingbang/downloads/"
        };

        // Walks the list from last to first; mkdirs creates any missing parents, so the shared
        // root folder is also created by the first entry handled.
        for (int i = dirs.length - 1; i >= 0; i--) {
            String directory;
            // Storage is checked for each entry: external storage root when it is mounted and
            // present, otherwise the internal files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().exists()) {
                directory = Environment.getExternalStorageDirectory().getAbsolutePath() + dirs[i];
            } else {
                directory = getFilesDir().getAbsolutePath() + dirs[i];
            }
            File f = new File(directory);
            // Existing folders are left alone, and the result of mkdirs is not checked, so a
            // failed creation passes silently.
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }

    /**
     * Set at the start of onCreate unless changed through setStartTime.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
