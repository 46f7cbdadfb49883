/*
 * Static helpers for local file work on Android: making, clearing, copying and deleting files and
 * folder trees, writing text and bytes, storing serialized objects under the app storage path,
 * testing file extensions, and saving bitmaps to external storage and the media gallery. Many
 * methods catch their own exceptions and report failure by a boolean, a log entry or a toast
 * instead of throwing. Object saving can be deferred: saveObjectDelayed queues a message on a
 * main-thread Handler, which after 100 ms passes the latest data for that file name to a
 * background executor that calls saveObject; loadObject reads the same storage path back.
 */
package com.calneto.linglingbang.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.app.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件处理相关的工具类
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Private constructor keeps the class static-only; it is never instantiated here.
     */
    private FileUtil() {
    }

    /**
     * 建立目录
     */
    public static void makeDirs(String folder) {
        // mkdirs also creates missing parent folders; its boolean result and any exception are
        // ignored, so callers that need the folder should check it afterwards.
        try {
            File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 写入文本文件
     */
    public static void writeTextFile(String fileName, String txt) {
        try {
            // Open the file for writing
            File file = new File(fileName);
            // An empty file is created even when txt is null or empty, so the call leaves a file
            // at the path unless an exception occurs.
            if (!file.exists()) {
                file.createNewFile(); // 不存在则建新档
            }
            if (txt != null && !txt.equals("")) { // 内容不为空
                // FileWriter truncates any existing content, and println adds a line separator
                // after txt.
                FileWriter fstream = new FileWriter(file);
                PrintWriter out = new PrintWriter(fstream);
                out.println(txt);
                // Closing the underlying FileWriter flushes the text that println passed to it.
                fstream.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String fileName) {
        // Returns true whenever no exception is thrown; the result of delete is not checked, so a
        // missing file also gives true.
        try {
            File file = new File(fileName);
            file.delete();
            return true;
        } catch (Exception e) {
            Logger.error("delFile Exception ", e);
            return false;
        }
    }

    /**
     * 删除指定的文件夹，包括子目录
     */
    public static void deleteFolder(String folder) {
        try {
            // The folder is emptied first because File.delete removes only an empty directory.
            clearDirectory(folder);
            File file = new File(folder);
            file.delete();
        } catch (Exception e) {
            Logger.error("delFolder Exception ", e);
        }
    }

    /**
     * 清空目录
     * 如果目录中有子目录则删除子目录
     *
     * @param folder
     * @return 总是返回true
     */
    public static boolean clearDirectory(String folder) {
        // Returns true in every case; a missing path or a plain file is left untouched.
        File fpath = new File(folder);
        if (!fpath.exists()) {
            return true;    // 目录不存在
        }
        if (!fpath.isDirectory()) {
            return true;    // 路径不是目录
        }

        String[] oo = fpath.list(); // 获取目录列表
        for (int i = 0; i < oo.length; i++) {
            File fdl;
            // list gives bare names, so each is joined to folder with a separator only when folder
            // lacks a trailing one: "/a/" + "x" and "/a" + "/" + "x" both give "/a/x".
            if (folder.endsWith(File.separator)) {
                fdl = new File(folder + oo[i]);
            } else {
                fdl = new File(folder + File.separator + oo[i]);
            }
            if (fdl.isFile()) {
                fdl.delete();
            }
            // Subfolders are emptied recursively and then removed; deleteFolder calls
            // clearDirectory again, so each subtree is walked twice.
            if (fdl.isDirectory()) {
                clearDirectory(folder + "/" + oo[i]);// 清空本文件夹
                deleteFolder(folder + "/" + oo[i]);// 删除空的文件夹
            }
        }
        return true;
    }

    /**
     * 复制单个文件
     *
     * @param oldPathFile 文件路径
     * @param newPathFile 新文件路径（非文件夹路径）
     * @return 出现异常时返回false，否则为true（原文件不存在时也为true）
     */
    public static boolean copyFile(String oldPathFile, String newPathFile) {
        // Starts true so a missing source file counts as success with nothing copied.
        boolean isSuccess = true;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File oldFile = new File(oldPathFile);
            if (oldFile.exists()) { // 文件存在时
                in = new FileInputStream(oldPathFile); // 读入原文件
                // FileOutputStream creates or truncates the target; its parent folder must already
                // exist.
                out = new FileOutputStream(newPathFile);
                byte[] buffer = new byte[8192];
                int length;
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
            }
        } catch (Exception e) {
            Logger.error("copyFile Exception ", e);
            isSuccess = false;
        } finally {
            // Close errors are ignored and do not change the returned result.
            try {
                if (null != in) in.close();
                if (null != out) out.close();
            } catch (IOException e) {
                //DO NOTHING
            }
        }
        return isSuccess;
    }

    /**
     * 存储证书文件
     */
    public static boolean saveCertificate(InputStream is) {
        // Stays false unless the whole stream is written and flushed.
        boolean isSuccess = false;
        FileOutputStream out = null;
        try {
            // Writes to a fixed file name in the app's internal files folder, replacing any
            // earlier copy.
            out = new FileOutputStream(new File(ApplicationLLB.getContext().getFilesDir(), "mojicert.cer"));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
            isSuccess = true;
        } catch (Exception e) {
            Logger.error("copyFile Exception ", e);
        } finally {
            try {
                // The caller's stream is closed here as well, so it cannot be read after this
                // call.
                if (null != is) is.close();
                if (null != out) out.close();
            } catch (IOException e) {
                //DO NOTHING
            }
        }
        return isSuccess;
    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFolder(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
            File a = new File(oldPath);
            // list returns null when oldPath is not a readable folder; the exception that follows
            // is caught and logged below.
            String[] file = a.list();
            File temp;
            for (int i = 0; i < file.length; i++) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    // Nested try/finally blocks close output and then input even when a read or
                    // write fails.
                    try {
                        FileOutputStream output = new FileOutputStream(newPath + "/" + temp.getName());
                        try {
                            byte[] b = new byte[1024 * 5];
                            int len;
                            while ((len = input.read(b)) != -1) {
                                output.write(b, 0, len);
                            }
                            output.flush();
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }
                if (temp.isDirectory()) {// 如果是子文件夹
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
            // An exception ends the whole copy, leaving already copied files in place.
            Logger.error("copyFolder  Exception ", e);
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param strFile 文件路径
     * @return 是否存在
     */
    public static boolean fileExists(String strFile) {
        boolean bFile;
        // Any exception, such as the NullPointerException from a null path, yields false.
        try {
            File f = new File(strFile);
            bFile = f.exists();
        } catch (Exception e) {
            bFile = false;
        }
        return bFile;
    }

    /**
     * 写文件到本地应用目录
     */
    public static boolean writeAppFile(String fileName, String fileContent) {
        boolean isSuccess = false;
        OutputStreamWriter outputStreamWriter = null;
        try {
            // 判断文件是否存在，如果存在则先删除之再创建
            File fileCache = ApplicationLLB.getContext().getFileStreamPath(fileName);
            if (fileCache.exists()) {
                fileCache.delete();
            }
            // MODE_PRIVATE keeps the file readable only by this app.
            FileOutputStream fileOutputStream = ApplicationLLB.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            // Content is encoded as UTF-8 regardless of the device default charset.
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "utf-8");
            outputStreamWriter.write(fileContent);
            outputStreamWriter.flush();
            isSuccess = true;
        } catch (Exception e) {
            //WRITE FAIL
        } finally {
            try {
                if (null != outputStreamWriter) outputStreamWriter.close();
            } catch (IOException e) {
            }
        }
        return isSuccess;
    }

    /**
     * 读取文件字节码
     *
     * @throws Exception
     */
    public static byte[] readFileBytes(String filename) throws Exception {
        byte[] result = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filename));
            // available() serves as the file length; if one read returns fewer bytes than that,
            // null is returned instead of a partial array.
            int length = bis.available();
            result = new byte[length];
            int readLen = bis.read(result);
            //判断是否文件没有读完
            if (length != readLen) {
                result = null;
            }
        } catch (Exception e) {
            // Rethrows so the caller sees the failure; the finally block still closes the stream.
            throw e;
        } finally {
            if (bis != null) {
                bis.close();
            }
        }
        return result;
    }

    /**
     * 将图片插入到系统图库
     */
    private static void insertImageToMediaStore(File file) {
        try {
            // Registers the file in the external images table with its name, the current time as
            // display name, its modified time as date taken, a JPEG type, its path and size.
            final String MIME_TYPE_JPEG = "image/jpeg";
            // Six matches the six values put below, so ContentValues is sized exactly.
            int len = 6;
            ContentValues values = new ContentValues(len);
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME,
                    System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATE_TAKEN,
                    file.lastModified());
            values.put(MediaStore.Images.Media.MIME_TYPE, MIME_TYPE_JPEG);
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.SIZE, file.length());
            ApplicationLLB.getContext().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger.error(e.toString(), e);
        }
    }

    /**
     * The only message code the handler acts on; other codes fall through the switch.
     */
    private static final int MSG_SAVE_OBJECT = 1;
    /**
     * Latest pending {fileName, data} payload per file name.
     */
    private static final Map<String, Object[]> pendingSaves = new HashMap<String, Object[]>();
    /**
     * Bound to the main looper, so delayed messages fire on the main thread while the disk write
     * itself is handed to ExecutorManager.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_OBJECT:
                    Object[] obj = (Object[]) msg.obj;
                    final String fileName = (String) obj[0];
                    final Object data = obj[1];
                    synchronized (pendingSaves) {
                        // Compared by identity, so an entry already replaced by a newer call stays
                        // in the map for that call's own message.
                        if (pendingSaves.get(fileName) == obj) pendingSaves.remove(fileName);
                    }
                    // Errors from saveObject are only printed here, so the caller of
                    // saveObjectDelayed never sees them.
                    ExecutorManager.execute2(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                saveObject(fileName, data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, false, true);
                    break;
            }
        }
    };

    /**
     * 延时保存数据
     * 短时间内对同一文件多次调用时，之前尚未执行的保存会被取消，只保存最后一次的对象
     *
     * @param fileName 文件的名字（不包含路径）
     * @param data     要保存的对象
     */
    public static void saveObjectDelayed(String fileName, Object data) throws Exception {
        // Calls for the same file name within 100 ms replace each other. Calls at 0, 50 and 120 ms give a single write at
        // about 220 ms, holding the data from the third call.
        Message msg = Message.obtain();
        // The fallback branch builds a message already bound to handler; either way
        // sendMessageDelayed sets handler as the target.
        if (msg != null) {
            msg.what = MSG_SAVE_OBJECT;
            msg.obj = new Object[]{fileName,data};
        } else {
            msg = Message.obtain(handler, MSG_SAVE_OBJECT, new Object[]{fileName, data});
        }
        // Drops the save still pending for the same file name so only its latest data is written.
        synchronized (pendingSaves) {
            Object[] previous = pendingSaves.put(fileName, (Object[]) msg.obj);
            // removeMessages matches msg.obj by identity, so pending saves for other file names
            // stay queued.
            if (previous != null) handler.removeMessages(MSG_SAVE_OBJECT, previous);
            // Sending inside the lock makes the map entry and the queued message for a file name
            // change together.
            handler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * 保存object对象到本地文件，不涉及线程同步
     *
     * @param fileName 文件的名字（不包含路径）
     * @param data     要保存的对象
     */
    public static void saveObject(String fileName, Object data) throws Exception {
        // Objects are stored directly under the application storage path, which is created with
        // its parents if missing.
        String SAVE_PATH = ApplicationLLB.getInstance().getStoragePath() + "/";
        File f = new File(SAVE_PATH);
        f.mkdirs();
        File file = new File(f, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = new FileOutputStream(file);
        // written stays false if serialization throws, so the finally block removes the partial
        // file while the exception still reaches the caller.
        boolean written = false;
        try {
            // data must be Serializable, or writeObject throws NotSerializableException.
            ObjectOutputStream outputStream = new ObjectOutputStream(fos);
            outputStream.writeObject(data);
            outputStream.close();
            written = true;
        } finally {
            fos.close();
            if (!written) file.delete();
        }
    }

    /**
     * 从本地文件中加载obj对象
     *
     * @param fileName 对象名字
     * @return data
     */
    public static Object loadObject(String fileName) {
        // Returns null when the file is missing or reading fails; errors are printed, not thrown.
        Object data = null;
        String LOAD_PATH = ApplicationLLB.getInstance().getStoragePath() + "/";
        InputStream iStream = null;
        try {
            File file = new File(LOAD_PATH, fileName);
            if (!file.exists()) {
                return data;
            }
            iStream = new FileInputStream(file);
            ObjectInputStream oInputStream = new ObjectInputStream(iStream);
            // The caller must cast the result to the type that was saved under this name.
            data = oInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 根据文件后缀判断是否为视频文件
     * rm、rmvb、avi、mpeg、wmv、3gp、mkv、mp4、dat、vob、flv、mov
     *
     * @param path 文件路径
     * @return boolean 是否是视频文件
     */
    public static boolean isVideoFile(String path) {
        // 获得文件后缀名
        String ext = path.split("\\.")[path.split("\\.").length - 1];
        // ext is the text after the last dot, compared in lower case: "clip.MP4" gives "MP4",
        // which matches "mp4"; a path with no dot is compared whole.
        return ext.toLowerCase().equals("rm")
                || ext.toLowerCase().equals("rmvb")
                || ext.toLowerCase().equals("avi")
                || ext.toLowerCase().equals("mpeg")
                || ext.toLowerCase().equals("wmv")
                || ext.toLowerCase().equals("3gp")
                || ext.toLowerCase().equals("mkv")
                || ext.toLowerCase().equals("mp4")
                || ext.toLowerCase().equals("dat")
                || ext.toLowerCase().equals("vob")
                || ext.toLowerCase().equals("flv") || ext.toLowerCase().equals("mov");
    }

    /**
     * 判断文件是否为图片文件
     *
     * @param path 文件路径
     * @return boolean 是否是图片文件
     */
    public static boolean isImageFile(String path) {
        // Same last-dot test as isVideoFile against image extensions: "photo.tar.GIF" gives "gif"
        // and returns true.
        String ext = path.split("\\.")[path.split("\\.").length - 1];
        return ext.toLowerCase().equals("jpeg")
                || ext.toLowerCase().equals("png")
                || ext.toLowerCase().equals("bmp")
                || ext.toLowerCase().equals("jpg")
                || ext.toLowerCase().equals("tif")
                || ext.toLowerCase().equals("rgb")
                || ext.toLowerCase().equals("dib")
                || ext.toLowerCase().equals("eps")
                || ext.toLowerCase().equals("jpe")
                || ext.toLowerCase().equals("pcx")
                || ext.toLowerCase().equals("gif");
    }

    /**
     * 根据文件后缀判断是否是音频文件
     *
     * @param path 文件路径
     * @return boolean 是否是音频文件
     */
    public static boolean isAudioFile(String path) {
        // Same last-dot test against audio extensions, so "song.Mp3" returns true.
        String ext = path.split("\\.")[path.split("\\.").length - 1];
        return ext.toLowerCase().equals("mp3")
                || ext.toLowerCase().equals("cda")
                || ext.toLowerCase().equals("wav")
                || ext.toLowerCase().equals("mp1")
                || ext.toLowerCase().equals("mp2")
                || ext.toLowerCase().equals("mid")
                || ext.toLowerCase().equals("aac")
                || ext.toLowerCase().equals("wma")
                || ext.toLowerCase().equals("alac")
                || ext.toLowerCase().equals("vqf");
    }

    /**
     * 保存Bitmap为png文件
     */
    public static void saveBitmapPng(Bitmap bitmap, String filename) {
        BufferedOutputStream bos = null;
        // Writes into linglingbang/tmp on external storage, which must already exist (getTmpDir
        // creates it); PNG is lossless, so the quality value of 100 does not affect the output.
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/linglingbang/tmp/" + filename;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(
                    new File(path)));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } catch (Exception e) {
            Logger.error(e.toString(), e);
        } finally {
            if (bos != null) {
                try {
                    // Flushing before close pushes the buffered bytes out to the file.
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    Logger.error(e.toString(), e);
                }
            }
        }
    }

    /**
     * 保存Bitmap到图库中
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (bmp != null) {
            File sdDir = Environment.getExternalStorageDirectory();
            File appDir = new File(sdDir, "linglingbang");
            if (!appDir.exists()) {
                // mkdir creates one level only, under the external storage root.
                appDir.mkdir();
            }
            // A millisecond timestamp gives each save its own file name.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

            } catch (IOException e) {
                // On a write failure the user sees a failure toast and no scan broadcast is sent.
                e.printStackTrace();
                MessageToast.showMessage(context, "图片保存失败");
                return;
            }
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The media scanner broadcast makes the gallery index the new file.
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            MessageToast.showMessage(context, "图片已成功保存至：" + file.getAbsolutePath());
        } else {
            MessageToast.showMessage(context, "保存图片不能为空~");
        }
    }

    /**
     * 保存drawable对象为SD卡的png文件
     */
    public static void saveDrawableToTmp(Context context, Drawable drawable,
                                         String path) {
        // The double slash gives paths like ".../0//linglingbang/tmp/x.png", which File reduces to
        // a single slash.
        String prefixName = "//linglingbang/tmp/";
        String nuwPath = Environment.getExternalStorageDirectory().getPath()
                + prefixName + path;
        File file = new File(nuwPath);
        // The cast requires a GlideBitmapDrawable; any other Drawable throws ClassCastException,
        // which is not caught here.
        Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole PNG is encoded in memory before the file is opened.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buffer = baos.toByteArray();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(buffer);
                fos.flush();
            } finally {
                fos.close();
            }
            baos.flush();
            baos.close();
            System.gc();
        } catch (FileNotFoundException e) {
            // Either failure returns before the scan broadcast, so the gallery is not told about
            // the file.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // 刷新到图库中
        Uri uri = Uri.fromFile(file);
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 获取临时文件夹目录
     */
    public static String getTmpDir(Context context) {
        String path;
        // Uses external storage when it is mounted, else the app cache folder; the returned path
        // ends with a slash and the folder is created if missing.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/linglingbang/tmp/";
        } else {
            path = context.getCacheDir().getAbsolutePath() + "/";
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
