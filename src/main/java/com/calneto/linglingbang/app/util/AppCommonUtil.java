/*
 * Static helpers used throughout the app for time and count formatting, login handling, image
 * compression, file URIs and a few system queries. Time formatting mostly reads
 * getServerTimeMillis, which adds the delta held by TimeCorrectionTool to the device clock. It
 * sorts times into buckets against getTodayStartMillis, the local midnight of that corrected time.
 * Count formatting chains formatRoundedCount into formatCountWithSign into formatCountWithSuffix.
 * The two compression methods share one loop: decode each file, rotate it by the degree BitmapUtil
 * reports, compress it into the temp path, drop results already queued in PostCardManager, and
 * post progress to the dialog on the UI thread.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.user.LoginActivity2;
import com.calneto.linglingbang.app.receiver.UserStatusChangeReceiver;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.widget.UploadProgressDialog;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.model.ImageModel;
import com.calneto.linglingbang.model.postcard.PostCardManager;
import com.calneto.linglingbang.model.request.retrofit2.TimeCorrectionTool;
import com.calneto.linglingbang.model.user.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppCommonUtil {

    public static final String PLACEHOLDER_FIRST = "";
    public static final String PLACEHOLDER_SECOND = "";
    public static final String PLACEHOLDER_THIRD = "";
    public static final String PLACEHOLDER_FOURTH = "";
    public static final String PLACEHOLDER_FIFTH = "";

    /**
     * The products are evaluated in int arithmetic before widening to long; the largest,
     * 518,400,000, still fits in an int.
     */
    public static final long SIX_DAYS_MILLIS = 6 * 24 * 60 * 60 * 1000;
    public static final long TWO_DAYS_MILLIS = 2 * 24 * 60 * 60 * 1000;
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (value 1) maps to index 0 and Saturday
     * (7) to index 6; it must keep exactly seven entries.
     */
    public static final String[] weekdayNames = { "", "", "", "", "",
            "", "" };
    /**
     * Indexed by Date.getMonth(), which is zero-based, so January is index 0 and the array must
     * keep twelve entries.
     */
    public static final String[] monthNames = { "", "", "", "", "", "",
            "", "", "", "", "", "" };

    /**
     * Returns false when there is no active network at all; otherwise it reports whether the
     * active one is available, and no other network is consulted.
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if ((info != null) && info.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前系统SDK版本不低于指定值
     *
     * @param specifiedCode 指定SDK版本
     * @return sdk版本不低于指定值返回true, 否则false
     */
    public static boolean isSdkVersionAtLeast(int specifiedCode) {
        try {
            if (Build.VERSION.SDK_INT >= specifiedCode) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Picks one of four patterns by where millis lies relative to the local midnight of server
     * time: after midnight is today, within the previous 24 hours is yesterday, within six days
     * before midnight gets a weekday name, and anything older falls through. The bounds are
     * strict, so a time exactly at midnight lands in the yesterday branch, unlike formatTimeAgo,
     * which uses >=.
     */
    public static String formatDayTime(long millis) {
        String timeAgo;

        long todayStart = getTodayStartMillis();

        if (millis > todayStart) {
            // from today starts to now

            SimpleDateFormat format = new SimpleDateFormat("");
            Date date = new Date(millis);
            timeAgo = format.format(date);

        } else if (millis > todayStart - ONE_DAY_MILLIS) {
            // yesterday

            SimpleDateFormat format = new SimpleDateFormat("");
            Date date = new Date(millis);
            timeAgo = "" + format.format(date);

        } else if (millis > todayStart - SIX_DAYS_MILLIS) {
            // this week except yesterday

            SimpleDateFormat format = new SimpleDateFormat("");
            Date date = new Date(millis);
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(date);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the minus one when indexing
            // weekdayNames.
            timeAgo = weekdayNames[weekDay - 1] + format.format(date);

        } else {

            SimpleDateFormat format = new SimpleDateFormat("");
            Date date = new Date(millis);
            timeAgo = format.format(date);
        }

        return timeAgo;
    }

    /**
     * 返回相对过去时间描述
     *
     * @param date date
     */
    public static String formatTimeAgo(Date date) {
        // Delegates on the epoch millis; a null date throws NullPointerException here.
        long millis = date.getTime();
        return formatTimeAgo(millis);
    }

    /**
     * 返回相对过去时间描述
     *
     * @param millis millis
     */
    public static String formatTimeAgo(long millis) {
        long todayStart = getTodayStartMillis();

        String timeAgo;
        StringBuffer sb = new StringBuffer();
        // Elapsed time is measured from the server-corrected clock, so a millis later than the
        // corrected now gives a negative value and ends up in the just-now case.
        long elapsedMillis = getServerTimeMillis() - millis;
        // elapsedMillis / 60 is long integer division before the float divide, and the result is
        // then rounded up: 90,000 ms gives 1500 / 1000.0 = 1.5, ceiling 2 minutes; 30,000 ms gives
        // 0.5, ceiling 1.
        long minutes = (long) Math.ceil(elapsedMillis / 60 / 1000.0F);
        // Hours are rounded up the same way: 90,000 ms gives 25 / 1000.0 = 0.025, ceiling 1. Only
        // elapsed times beyond one full hour make hour greater than 1.
        long hour = (long) Math.ceil(elapsedMillis / 60 / 60 / 1000.0F);

        // The bound is inclusive, so a timestamp exactly at local midnight counts as today here.
        if (millis >= todayStart) { // 今天

            if (hour > 1) {
                SimpleDateFormat format = new SimpleDateFormat("");
                Date date = new Date(millis);
                timeAgo = "" + format.format(date);

            } else {

                // After rounding up, a minutes value of 1 or less (up to one minute elapsed, or a
                // future time) yields 刚刚; exactly 60 gets its own text instead of a number.
                if (minutes - 1 > 0) {
                    if (minutes == 60) {
                        sb.append("");
                    } else {
                        sb.append(minutes).append("");
                    }
                } else {
                    sb.append("刚刚");
                }

                // The trailing text is appended in every case except 刚刚, so it follows either the
                // minute count or the 60-minute text.
                if (!sb.toString().equals("刚刚")) {
                    sb.append("");
                }
                timeAgo = sb.toString();
            }

        } else if (millis >= todayStart - ONE_DAY_MILLIS) { // 昨天

            SimpleDateFormat format = new SimpleDateFormat("");
            Date date = new Date(millis);
            timeAgo = "" + format.format(date);

        } else {

            // 日期在昨天以前

            if (isSameYearAsNow(millis)) { // 同一年

                // isSameYearAsNow compares against the device clock, not the corrected server time
                // used elsewhere in this method.
                SimpleDateFormat format = new SimpleDateFormat("");
                Date date = new Date(millis);
                timeAgo = format.format(date);

            } else { // 非同年

                SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 HH:mm");
                Date date = new Date(millis);
                timeAgo = format.format(date);
            }
        }

        return timeAgo;
    }

    /**
     * 格式化日期（精确到天）
     *
     * @param millis 绝对时间
     */
    public static String formatDate(long millis, String pattern) {
        Date date = new Date(millis);
        // A null pattern falls back to year-month-day; an invalid pattern makes SimpleDateFormat
        // throw IllegalArgumentException.
        if (pattern == null) {
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 格式化日期（精确到天）
     *
     * @param millis 绝对时间
     */
    public static String formatDate(long millis) {
        return formatDate(millis, null);
    }

    /**
     * 按指定格式格式化当前时间
     */
    public static String formatCurrentTime(String param) {
        // Formats the server-corrected current time in the device default time zone and locale.
        Date date = new Date(getServerTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(param);
        return format.format(date);
    }

    /**
     * @return 当天起始时间戳
     */
    public static long getTodayStartMillis() {
        // Takes the corrected server time and zeroes the time-of-day fields in the device default
        // time zone, so the result is local midnight of the server's current day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getServerTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * 格式化月份
     *
     * @param millis 绝对时间
     */
    public static String getMonthName(long millis) {

        Date date = new Date(millis);

        // Uses the zero-based month in the device default time zone.
        return monthNames[date.getMonth()];
    }

    /**
     * 格式化月中的日期
     */
    public static String formatDayOfMonth(long millis) {
        Date date = new Date(millis);
        // Pads days 1 to 9 with a leading zero, so the 7th becomes 07 while the 17th stays 17.
        return date.getDate() > 0 && date.getDate() < 10 ? "0" + date.getDate() : "" + date.getDate();
    }

    /**
     * 日期是否在今年
     *
     * @param millis 绝对时间
     */
    public static boolean isSameYearAsNow(long millis) {
        // Uses the device clock and default time zone rather than getServerTimeMillis.
        Date nowDate = new Date();
        Date date = new Date(millis);
        //获取年份
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(nowDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return nowCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
    }

    /**
     * 是否同一天
     */
    public static boolean isSameDay(long millis1, long millis2) {
        Date date1 = new Date(millis1);
        Date date2 = new Date(millis2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Compares year, month and day in the device default time zone, so two instants only
        // minutes apart differ if they straddle local midnight.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 格式化数量（保留1位小数），大于1000时按千取整并追加单位
     */
    public static String formatCompactNumber(double number) {
        // Always keeps one decimal, so 12.34 becomes 12.3 and 5 becomes 5.0.
        DecimalFormat df = new DecimalFormat("######0.0");
        String countUnit = "";

        if (number > 1000) {
            // Values above 1000 are cut to whole thousands before formatting, so 2500 becomes 2
            // and prints as 2.0 followed by the unit; exactly 1000 stays 1000.0.
            number = (int) (number / 1000);
            countUnit = "";
        }
        return df.format(number) + countUnit;
    }

    /**
     * Delegates to joinWithSeparator with the fixed separator given below.
     */
    public static String joinNonEmpty(String str1, String str2) {
        return joinWithSeparator(str1, str2, "");
    }

    public static String joinWithSeparator(String str1, String str2, String separator) {
        String result = "";
        // Null and empty both count as missing: two present strings are joined with the separator,
        // one present string is returned alone, and two missing ones give an empty string.
        if (str1 != null && !"".equals(str1) && str2 != null && !"".equals(str2)) {
            result = str1 + separator + str2;

        } else if (str1 != null && !"".equals(str1)) {
            result = str1;

        } else if (str2 != null && !"".equals(str2)) {
            result = str2;
        }
        // 参数本身为特殊值时直接返回该参数，第一个参数优先
        if (str1 != null && (str1.equals("") || str1.equals("") || str1.equals("") || str1.equals(""))) {
            result = str1;
        } else if (str2 != null && (str2.equals("") || str2.equals("") || str2.equals("") || str2.equals(""))) {
            result = str2;
        }
        return result;
    }

    /**
     * 未登录提示
     */
    public static void showNotLoginDialog(final Context context) {
        // The listener passed here opens LoginActivity2 when MessageDialog invokes it.
        MessageDialog dialog = new MessageDialog(context,
                R.string.dialog_not_login_confirm,
                R.string.dialog_not_login_go_login,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到登录页面
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity2.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                        // Activity, such as an application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
        dialog.show();
    }

    /**
     * 检查是否已登陆
     *
     * @param context context
     * @return 已登陆，返回true;
     */
    public static boolean checkLogin(final Context context) {
        // Shows the login prompt as a side effect when the check fails, so callers only need to
        // stop on false.
        if (!User.shareInstance().hasLogin()) {
            showNotLoginDialog(context);
            return false;
        } else {
            return true;
        }
    }

    public static String getProcessNameByPid(int pid, Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes reported by ActivityManager and returns the name of the
        // first one whose pid matches, or null when none does.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager
                .getRunningAppProcesses()) {
            try {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * 四舍五入格式化数量（单位为万） format the rounded count
     *
     * @param count(string)
     */
    public static String formatRoundedCount(String count) {
        String result = null;
        if (count != null) {
            // A non-numeric string throws NumberFormatException here; a null count returns null
            // instead.
            double countNumber = Double.valueOf(count);
            result = formatRoundedCount(countNumber);
        }
        return result;
    }

    /**
     * 四舍五入格式化数量（单位为万） format the rounded count
     *
     * @param count(double)
     */
    public static String formatRoundedCount(double count) {
        // Rounds half up to a whole number first, so 12345.6 becomes 12346 before the ten-thousand
        // formatting.
        long countLong = Math.round(count);
        String result;
        result = formatCountWithSign(countLong);
        return result;
    }

    /**
     * 带加号的格式化后数量（单位为万） format the count with sign +(plus)
     *
     * @param count(long)
     */
    public static String formatCountWithSign(long count) {
        return formatCountWithSuffix(count, "+");
    }

    /**
     * 格式化数字（单位为万）增加后缀
     *
     * @param count  数字
     * @param suffix 后缀
     */
    public static String formatCountWithSuffix(long count, String suffix) {
        String countString;

        // Negative counts give the first text, 0 to 9999 print as they are, and larger counts are
        // shown in whole ten-thousands with the suffix, so 25,000 becomes 2 and 1,234,567 becomes
        // 123.
        if (count < 0) {
            countString = "";

        } else if (count <= 9999) {
            countString = String.valueOf(count);

        } else if (count <= 999999) {
            // Integer division truncates, so 19,999 gives 1 rather than 2.
            long countLong = (count) / 10000;
            countString = String.format(Locale.getDefault(), "", countLong, suffix);

        } else {
            long contLong = count / 10000;
            countString = String.format(Locale.getDefault(), "", contLong, suffix);
        }

        return countString;
    }

    public static String formatTenThousandAmount(BigDecimal bigAmount) {
        // Null and any zero value, including 0.00, return the empty text before dividing.
        if (bigAmount == null || bigAmount.compareTo(BigDecimal.ZERO) == 0) {
            return "";
        }

        // Scales to ten-thousands with four decimals rounded half up, and the pattern then drops
        // trailing zeros: 12345 gives 1.2345, 15000 gives 1.5000 and prints as 1.5, and 3 gives
        // 0.0003.
        BigDecimal newAmount = bigAmount.divide(new BigDecimal(10000), 4, RoundingMode.HALF_UP);

        String formatNum = new DecimalFormat("0.####").format(newAmount);
        return formatNum;
    }

    public static String appendThumbnailSuffix(String filePath, String suffix) {

        // Null or empty input returns null; paths not starting with http, and gif URLs, come back
        // unchanged.
        if (!TextUtils.isEmpty(filePath)) {
            // deal with the gif url, no need to append suffix to gif url
            if (!filePath.startsWith("http") || filePath.endsWith(".gif")) {
                return filePath;
            }

            StringBuilder sb = new StringBuilder(filePath);
            if (!TextUtils.isEmpty(suffix)) {
                // The suffix goes before the last dot, so a URL ending in /a.jpg with suffix _s
                // ends in /a_s.jpg; an http path with no dot makes insert throw
                // StringIndexOutOfBoundsException.
                sb.insert(filePath.lastIndexOf("."), suffix);
            }
            // The ! is appended to every http path that is not a gif, even when suffix is empty.
            filePath = sb.append("!").toString();
        } else {
            filePath = null;
        }
        return filePath;
    }

    /**
     * @param bitmapSize 生成bitmap大小kb
     */
    public static ArrayList<String> compressImages(final Activity activity,final List<String> fileNames, final UploadProgressDialog pd,final int bitmapSize) {

        // Decoding and compression run on the calling thread, while dialog work is posted with
        // runOnUiThread, so this must be called from a background thread. On the UI thread, the
        // posted progress updates would only run after the whole loop has finished. A null pd
        // skips all dialog work.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (pd != null) {
                    pd.show();
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    android.view.WindowManager.LayoutParams params = pd.getWindow().getAttributes();
                    params.width = display.getWidth();
                    pd.getWindow().setAttributes(params);
                    pd.updateProgress("正在压缩第 1 张图片", 0);
                }
            }
        });

        ArrayList<String> compressedList = new ArrayList<>();

        for (int i = 0; i < fileNames.size(); i++) {
            if (pd != null) {
                final int currentNumber = i;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Progress is (i + 1) / size rounded to two decimals and scaled to a
                        // percentage, so the first of three files gives 0.33 and then 33.
                        // Locale.US symbols keep a dot as the separator, so Double.valueOf can
                        // parse the formatted text.
                        double progressValue = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((currentNumber + 1) / (double) fileNames.size())) * 100;
                        int progress = (int) progressValue;
                        pd.updateProgress("" + (currentNumber + 1) + "", progress);
                    }
                });
            }

            final String fileName = fileNames.get(i);

            Bitmap bitmap = BitmapUtil.decodeBitmap(fileName);

            // The rotated bitmap replaces the decoded one, so compression works on the rotated
            // image.
            int degree = BitmapUtil.readPictureDegree(fileName);
            if (degree != 0) {
                bitmap = BitmapUtil.rotateBitmap(degree, bitmap);
            }

            if (bitmap != null) {
                // A bitmapSize of 0 means the default target of 200, a size in KB per the
                // parameter doc.
                String compressPath = BitmapUtil.compressBitmap(bitmap, fileName, com.calneto.linglingbang.config.AppConstants.getTempPath(),bitmapSize == 0 ? 200 : bitmapSize);

                // Files that fail to decode are skipped, as are empty results and paths already in
                // PostCardManager's upload list, so the returned list can be shorter than
                // fileNames.
                if (!TextUtils.isEmpty(compressPath)
                        && !PostCardManager.getInstance().getUploadImgs().contains(compressPath)) {
                    compressedList.add(compressPath);
                }

                // Recycled only after compressBitmap has finished with it.
                bitmap.recycle();
            }
        }

        if (pd != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    pd.updateProgress("压缩图片完成", 100);
                }
            });
        }
        return compressedList;
    }

    public static ArrayList<ImageModel> compressImagesToModels(final Activity activity,ArrayList<String> fileNames, final UploadProgressDialog pd, final  int bitmapSize) {
        // Runs the same pipeline as compressImages, but each kept result becomes an ImageModel
        // holding its path and the pixel size of the bitmap that was compressed.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (pd != null) {
                    pd.show();
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    android.view.WindowManager.LayoutParams params = pd.getWindow().getAttributes();
                    params.width = display.getWidth();
                    pd.getWindow().setAttributes(params);
                    pd.updateProgress("正在压缩第 1 张图片", 0);
                }
            }
        });

        ArrayList<ImageModel> compressedList = new ArrayList<ImageModel>();

        for (int i = 0; i < fileNames.size(); i++) {
            if (pd != null) {
                final int currentNumber = i;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        double progressValue = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((currentNumber + 1) / (double) fileNames.size())) * 100;
                        int progress = (int) progressValue;
                        pd.updateProgress("" + (currentNumber + 1) + "", progress);
                    }
                });
            }

            final String fileName = fileNames.get(i);

            Bitmap bitmap = BitmapUtil.decodeBitmap(fileName);

            int degree = BitmapUtil.readPictureDegree(fileName);
            if (degree != 0) {
                bitmap = BitmapUtil.rotateBitmap(degree, bitmap);
            }

            if (bitmap != null) {
                String compressPath = BitmapUtil.compressBitmap(bitmap, fileName, com.calneto.linglingbang.config.AppConstants.getTempPath(),bitmapSize == 0 ? 200 : bitmapSize);

                if (!TextUtils.isEmpty(compressPath)
                        && !PostCardManager.getInstance().getUploadImgs().contains(compressPath)) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setPath(compressPath);
                    // Height and width are read before the recycle below, which must stay after
                    // them.
                    imageModel.setHeight(bitmap.getHeight());
                    imageModel.setWidth(bitmap.getWidth());
                    compressedList.add(imageModel);
                }

                bitmap.recycle();
            }
        }

        if (pd != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    pd.updateProgress("压缩图片完成", 100);
                }
            });
        }
        return compressedList;
    }

    /** 始终返回 null */
    public static String resolveWithClasses(String str, Class... classArray) {
        return null;
    }

    public static long getServerTimeMillis() {
        // Every server-time computation in this class depends on the delta in TimeCorrectionTool,
        // which is added to the device clock here.
        return System.currentTimeMillis() + TimeCorrectionTool.sDeltaBetweenServerAndClientTime;
    }

    public static void loadImageIntoCache(final Context context, String url) {
        // Loads the URL through the shared ImageLoader and, on completion, hands the bitmap to
        // FileUtil.saveImageToGallery; failures are silent, and cancellation shows a toast.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                FileUtil.saveImageToGallery(context, loadedImage);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                MessageToast.showMessage(context, "");
            }
        });

    }

    /**
     * base64解密
     */
    public static String decodeBase64(String input) {
        if (input != null) {
            // Bytes are taken and rebuilt with the platform default charset; malformed input makes
            // Base64.decode throw IllegalArgumentException.
            return new String(Base64.decode(input.getBytes(), Base64.DEFAULT));
        }
        return null;
    }

    /**
     * base64加密
     */
    public static String encodeBase64(String input) {
        if (input != null) {
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline, so the
            // result contains line terminators.
            return new String(Base64.encodeToString(input.getBytes(), Base64.DEFAULT));
        }
        return null;
    }

    public static void onUserLoggedIn(Context context, User user) {
        // A null user does nothing, a null nickname shows a toast and stops, and an empty token or
        // user id returns silently. Only a user passing all three checks is saved through
        // User.loginSuccess. After that, push is resumed and given an alias, IM and analytics are
        // signed in, and the status broadcast goes out last, once the login has been stored.
        if (user != null) {
            if (user.getNickname() == null) {
                MessageToast.showMessage(context.getApplicationContext(), "登录失败：登录返回用户昵称为空！");
                return;
            }

            if (TextUtils.isEmpty(user.getToken())) {
                return;
            }

            String userIdStr = user.getUserId();
            if (TextUtils.isEmpty(userIdStr)) {
                return;
            }

            // 保存用户登录信息
            User.loginSuccess(user);

            // JPush
            if (JPushInterface.isPushStopped(context.getApplicationContext())) {
                // Push is resumed only if it was stopped, and this happens before the alias is
                // set.
                JPushInterface.resumePush(context.getApplicationContext());
            }

            // 设置推送的别名
            JPushInterface.setAlias(context.getApplicationContext(), user.getUserIdStr(), null);

            // 登录成功后重新连接IM
            ChatManager.getInstance().login3(userIdStr);

            // 统计
            MobclickAgent.onProfileSignIn(userIdStr);
            //发送登录广播
            android.content.Intent intent = UserStatusChangeReceiver.createChangeUserIntent(2);
            // Sent through LocalBroadcastManager, so only receivers registered inside this app
            // process get it.
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent);
        }
    }

    // 打开人工客服
    public static void openCustomerService(Activity activity) {
        // 检查客服SDK是否可用
        if (!Unicorn.isServiceAvailable()) {
            // When the customer-service SDK is unavailable, a dialog explains why: one message
            // when the device is offline, and the AppKey binding message otherwise.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            boolean isNetworkAvailable = AppCommonUtil.isNetworkAvailable(activity);
            if (!isNetworkAvailable) {
                builder.setMessage("");
                builder.setPositiveButton("", null);

            } else {
                builder.setMessage("未成功绑定 AppKey 无法联系客服");
                builder.setNegativeButton("", null);
            }
            builder.show();

        } else {
            // The consult source title and the activity title come from the same string resource;
            // user info is set only after the service activity has been requested.
            ConsultSource source = new ConsultSource(null, activity.getString(R.string.home_ask_manufacturer), null);
            source.productDetail = null;
            Unicorn.openServiceActivity(activity, activity.getString(R.string.home_ask_manufacturer), source);
            Unicorn.setUserInfo(CustomerServiceHelper.buildUserInfo());
        }
    }

    /**
     * 检查当前apk是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {
            // Returns true only when a process with this app's process name is reported at
            // foreground importance.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 调起短信程序，手动发送短信
     *
     * @param phoneNumber 接收人手机号
     * @param message     短信内容
     */
    public static void sendSmsTo(Context context, String phoneNumber, String message) {
        // Numbers that fail isGlobalPhoneNumber are ignored silently.
        if (android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            // Any failure to start the activity, such as no app handling smsto, is caught and only
            // printed.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件uri
     *
     * @param intent    拍照 or 裁剪的intent
     * @param imageFile 目标文件对象
     * @return 返回给定文件所对应的uri
     */
    public static Uri getFileUri(Context context, Intent intent, File imageFile) {
        return getFileUri(context, intent, imageFile, false);
    }

    /**
     * 获取文件uri
     *
     * @param intent    拍照 or 裁剪的intent
     * @param imageFile 目标文件对象
     * @param needGrant 返回的Uri是否需要授权
     * @return 返回给定文件所对应的uri
     */
    public static Uri getFileUri(Context context, Intent intent, File imageFile, boolean needGrant) {
        Uri uri;
        // From Android 7.0, file URIs can no longer be passed to other apps through an intent, so
        // a content URI from FileProvider is used together with a read grant on the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果是7.0及以上的系统使用FileProvider的方式创建一个Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared as the package name plus
            // .fileProvider, and imageFile must lie under its configured paths, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileProvider",
                    imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        // 对可处理该intent的应用授予Uri写权限
        if (needGrant) {
            // Grants write access to each activity that can handle the intent, so a camera or crop
            // app can write into the file; this also runs for file URIs below 7.0.
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        return uri;
    }


    /**
     * 获取用户id（按环境带前缀）
     */
    public static String getEnvPrefixedUserId(){
        // Returns null when no user is logged in.
        if(User.shareInstance().hasLogin()){
            String userId=User.shareInstance().getUserIdStr();
            // The substring checks run in order and the first match picks the prefix; a URL
            // matching none leaves the id unprefixed.
            if ("https://api.backend.example/".contains("api.")) {
                userId = "prod_" + userId;
            } else if ("https://api.backend.example/".contains("apipre")) {
                userId = "" + userId;
            } else if ("https://api.backend.example/".contains("apitest.")) {
                userId = "test_" + userId;
            } else if ("https://api.backend.example/".contains("apidev")) {
                userId = "dev_" + userId;
            } else if ("https://api.backend.example/".contains("apitest2")) {
                userId = "test2_" + userId;
            }
            return userId;
        }else{
            return null;
        }
    }
}
