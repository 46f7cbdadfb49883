/*
 * Records app and request logs in a local greenDAO database and uploads them in batches according
 * to per-level configuration rows. Each save method builds a LogInfoAttribute and inserts it on a
 * worker through ExecutorManager. cleanAndUploadLogs, also on a worker, deletes rows older than
 * each level's storage window. When enough rows remain, it hands them to uploadLogBatch, which
 * moves to the UI thread, splits them into groups of 15 and sends each group. A group's rows are
 * deleted only after its own upload succeeds, so failed groups stay for the next run.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.calneto.linglingbang.database.DatabaseManager;
import com.calneto.linglingbang.greendao.LogInfoAttributeDao;
import com.calneto.linglingbang.model.log.LogConfigAttribute;
import com.calneto.linglingbang.model.log.LogInfoAttribute;
import com.calneto.linglingbang.model.log.LogUploadModel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.user.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具类
 */

public class LogUtils {

    /**
     * 清理过期日志，并检查上传日志
     *
     * @param activity 上下文对象
     */
    public static void cleanAndUploadLogs(final Activity activity) {
        //启动操作线程
        ExecutorManager.execute2(new Runnable() {
            @Override
            public void run() {
                //获取所有日志配置信息
                List<LogConfigAttribute> logConfigs = DatabaseManager.getInstance().getDaoSession().getLogConfigAttributeDao().queryBuilder().list();
                if (logConfigs != null && logConfigs.size() > 0) {
                    for (LogConfigAttribute logConfig : logConfigs) {
                        //首先删除超过客户端存储天数的数据
                        long storageDays = logConfig.getClientStorageDays();
                        // Days are converted to milliseconds in long arithmetic, e.g. 7 days gives
                        // 604800000. The cutoff is taken from AppCommonUtil's server time.
                        long storageMills = storageDays * 24 * 60 * 60 * 1000;
                        long lastStorageDate = AppCommonUtil.getServerTimeMillis() - storageMills;//获取边界的时间毫秒值
                        // Rows of this level recorded before the cutoff are removed first, so the
                        // upload query below sees only rows inside the window.
                        getLogInfoDao().queryBuilder().where(LogInfoAttributeDao.Properties.LOG_LEVEL.eq(logConfig.getLogLevel()),
                                LogInfoAttributeDao.Properties.CLIENT_RECORD_DATE.lt(lastStorageDate)).buildDelete().executeDeleteWithoutDetachingEntities();
                        //判断是否需要上传
                        if (logConfig.getIsUpload() > 0 && logConfig.getLogLevel() != null) {
                            //查询此日志级别需要上传到服务器的日志
                            List<LogInfoAttribute> logInfos = getLogInfoDao().queryBuilder()
                                    .where(LogInfoAttributeDao.Properties.CLIENT_RECORD_DATE.ge(lastStorageDate), LogInfoAttributeDao.Properties.LOG_LEVEL.eq(logConfig.getLogLevel()))
                                    .orderAsc(LogInfoAttributeDao.Properties.LOG_ID).list();
                            //如果有数据需要上传
                            if (logInfos != null && logInfos.size() >= logConfig.getIsUpload()) {
                                // Reached only when the row count meets getIsUpload, which acts
                                // both as the on switch and as a minimum: with a value of 20 and
                                // 19 kept rows, nothing is sent this run. Rows arrive in LOG_ID
                                // order.
                                uploadLogBatch(logConfig.getLogLevel(), logInfos, activity);
                            }
                        }
                    }
                }
            }
        }, false, true);
    }

    /**
     * 批量上传日志，此方法所在线程不是操作的子线程，所以，如果获取数据，需要先到操作线程中获取好了数据才行
     *
     * @param logLevel 日志级别
     * @param logCache 上传的数据的集合
     * @param activity 上下文对象
     */
    private static void uploadLogBatch(String logLevel, List<LogInfoAttribute> logCache, Activity activity) {
        // Requests are started on the UI thread, while the deletions after success go back to the
        // worker.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //批量上传日志，每批搞15条数据
                List<List<LogInfoAttribute>> logInfoCache = partitionList(logCache, 15);
                for (List<LogInfoAttribute> caches : logInfoCache) {
                    LogUploadModel logUploadModel = new LogUploadModel();
                    logUploadModel.setLogStorageInfo(caches);
                    // A missing user or token sends an empty token string rather than null.
                    if (User.shareInstance() != null && User.shareInstance().getToken() != null) {
                        logUploadModel.setToken(User.shareInstance().getToken());
                    } else {
                        logUploadModel.setToken("");
                    }

                    // Each batch is a separate request with its own success handler, so batches
                    // succeed or fail independently.
                    L00bangRequestManager2.setSchedulers(L00bangRequestManager2.createSaveLogService(false)
                            .uploadLog(logUploadModel)).subscribe(new BackgroundSubscriber<String>(activity) {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            //如果数据成功上传到服务器了，在此处删除本地数据库中的缓存数据,只删除本批次上传的数据
                            ExecutorManager.execute2(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the rows in this batch are deleted once it succeeds.
                                    getLogInfoDao().deleteInTx(caches);
                                }
                            }, false, true);
                        }
                    });
                }
            }
        });
    }

    //保存一条日志记录
    public static void saveLog(final LogInfoAttribute logInfo) {
        // A null record is ignored. A record date of 0 is filled with server time when the worker
        // runs, not when this is called.
        if (logInfo != null) {
            ExecutorManager.execute2(new Runnable() {
                @Override
                public void run() {
                    if (logInfo.getClientRecordDate() == 0) {
                        logInfo.setClientRecordDate(AppCommonUtil.getServerTimeMillis());
                    }
                    getLogInfoDao().insert(logInfo);
                }
            }, false, true);
        }
    }

    //保存日志，直接传递信息参数过来，此方法适用于操作过程中的日志信息，而不是接口请求的日志信息
    public static void saveLog(int logType, String logLevel, String logInfo, String extInfo) {
        // extInfo is stored in the response-data column. The record date is left 0 so that saveLog
        // stamps it.
        LogInfoAttribute log = new LogInfoAttribute();
        log.setLogLevel(logLevel);
        log.setLogType(logType);
        log.setLogInfo(logInfo);
        log.setResponseData(extInfo);

        saveLog(log);
    }

    //保存接口请求日志，返回数据超过2500个字符时截断保存
    public static void saveRequestLog(String requestUrl, String sendData, String receiveData) {
        // An empty URL records nothing. Null request or response text is stored as an empty
        // string.
        if (!TextUtils.isEmpty(requestUrl)) {
            boolean isSuccess = false;
            if (sendData == null) {
                sendData = "";
            }
            if (receiveData == null) {
                receiveData = "";
            }

            LogInfoAttribute log = new LogInfoAttribute();
            log.setRequestUrl(requestUrl);
            log.setRequestParam(sendData);
            // Only the stored copy is cut to 2500 characters; the full text is still parsed below.
            if (receiveData.length() > 2500) {
                log.setResponseData(receiveData.substring(0, 2500));
            } else {
                log.setResponseData(receiveData);
            }
            log.setLogType(3);

            try {
                JSONObject jsonObject = new JSONObject(receiveData);
                // The level is info only when the response parses as a JSON object whose result is
                // true. {"result":true} gives info, while {"result":false}, plain text or an empty
                // response give error.
                isSuccess = jsonObject.optBoolean("result");
            } catch (JSONException e) {
                isSuccess = false;
            }
            if (isSuccess) {
                log.setLogLevel("info");
            } else {
                log.setLogLevel("error");
            }

            saveLog(log);
        }
    }

    @android.support.annotation.NonNull
    private static <T> String toJsonString(T object, String... extInfos) {
        // Concatenates the JSON of extInfos and then the JSON of object, with no separator. Called
        // with no extra arguments, extInfos is an empty array and contributes [].
        StringBuffer jsonString = new StringBuffer();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        if (extInfos != null) {
            jsonString.append(gson.toJson(extInfos));
        }
        if (object != null) {
            jsonString.append(gson.toJson(object));
        }
        return jsonString.toString();
    }

    /**
     * Splits the list in order into pages of pageSize, the last page possibly shorter: 31 rows
     * with size 15 give pages of 15, 15 and 1. An empty list gives no pages. pageSize must be
     * positive, since it is used as a divisor.
     */
    public static List<List<LogInfoAttribute>> partitionList(List<LogInfoAttribute> list, int pageSize) {
        List<List<LogInfoAttribute>> pageList = new ArrayList<List<LogInfoAttribute>>();
        int splitSize;
        if (list.size() % pageSize == 0) {
            splitSize = list.size() / pageSize;
        } else {
            splitSize = list.size() / pageSize + 1;
        }
        for (int i = 0; i < splitSize; i++) {
            List<LogInfoAttribute> subList = new ArrayList<>();
            for (int j = i * pageSize; j <= (i + 1) * pageSize - 1; j++) {
                if (j <= list.size() - 1) {
                    subList.add(list.get(j));
                }
            }
            pageList.add(subList);
        }
        return pageList;
    }


    //此处必须获取一个对象来操作日志的数据库
    private static LogInfoAttributeDao getLogInfoDao() {
        return DatabaseManager.getInstance().getDaoSession().getLogInfoAttributeDao();
    }
}
