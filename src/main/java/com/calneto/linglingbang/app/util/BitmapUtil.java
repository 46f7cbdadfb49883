/*
 * Stateless bitmap helpers for the app's images. They size an ImageView to an image's aspect ratio
 * and decode images from Base64, resources or files with a capped longest side. They also read
 * EXIF rotation and rotate, compress to JPEG under a size limit and write the file, resolve
 * gallery URIs to paths, and scale to a width. The helpers can be chained as decodeBitmap,
 * readPictureDegree with rotateBitmap, then compressBitmap, because rotateBitmap passes null
 * through and recycles the input it replaces.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapUtil {
    /** 解码时长边的上限 */
    private static final int MAX_SIDE = 1280;

    /**
     * 按图片宽高比设置ImageView高度，宽度取控件当前宽度（未测量时取屏幕宽度）
     */
    public static void resizeImageView(ImageView imageView, int width, int height) {
        // The existing layout params are changed in place, so the view must already have them.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int viewWidth = imageView.getWidth() > 0 ? imageView.getWidth() : DeviceUtils.getSystemScreenWidth();
        // Long arithmetic keeps viewWidth * height from overflowing int; e.g. a 1080 px wide view
        // showing an 800x600 image gets 1080 * 600 / 800 = 810 px of height. A width of 0 throws
        // ArithmeticException.
        params.height = (int) ((long) viewWidth * height / width);
        imageView.setLayoutParams(params);
    }

    /**
     * Alias of resizeImageView.
     */
    public static void setSize(ImageView imageView, int width, int height) { resizeImageView(imageView, width, height); }

    public static Bitmap decodeBase64(String base64) {
        // Decodes with the DEFAULT Base64 flags; decodeByteArray returns null when the bytes are
        // not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 按采样率解码本地图片，长边不超过{@link #MAX_SIDE}
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the longest side divided by it fits MAX_SIDE; e.g. for
        // 4000x3000 the side goes 4000, 2000, 1000, so the sample is 4 and the result about
        // 1000x750. An undecodable file leaves the dimensions at -1, so the sample stays 1 and the
        // second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Must be reset, or the second call would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 读取图片Exif中的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also land here and count as no rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that ExifInterface cannot read counts as unrotated, the same as a missing
            // orientation tag.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // Null passes straight through, so a failed decode can be chained in without a separate
        // check.
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself when no change is needed, so the source is
        // recycled only when a new bitmap was made; callers must keep the returned bitmap and not
        // the one passed in.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 压缩为JPEG，质量逐步降低直到不超过maxKb，保存到dir下与原文件同名的文件
     *
     * @return 压缩后文件路径，失败返回null
     */
    public static String compressBitmap(Bitmap bitmap, String fileName, String dir, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 100 but not below 10, so the output can still exceed maxKb. The
        // size in KB is rounded down, so for maxKb 100 anything up to 103423 bytes passes.
        while (baos.size() / 1024 > maxKb && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        // The extension is replaced with .jpg, e.g. photo.png becomes photo.jpg; a name whose only
        // dot is at index 0, such as .hidden, becomes .hidden.jpg. An existing file with that name
        // is overwritten.
        File file = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Any IOException, while opening or while writing, returns null; the stream is closed
            // in every path.
            baos.writeTo(fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 由相册返回的Uri获取图片路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file URIs already carry the path; any other scheme is looked up through the content
        // resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Reads MediaStore's DATA column; the result is null if the query returns no cursor, the
        // cursor has no row, or the column value is null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 等比缩放到指定宽度
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        // Long arithmetic guards the multiplication; e.g. a 1000x750 bitmap scaled to width 400
        // becomes 400x300. The source bitmap is not recycled.
        int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
