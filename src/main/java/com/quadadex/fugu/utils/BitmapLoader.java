/*
 * Loads bitmaps from video frames and image files, downsampling to a requested size, and writes
 * bitmaps or raw bytes to files. onLoadBitmap first reads only the image bounds and takes an
 * integer scale from the ratio of real to requested size. It snaps that scale to a nearby power of
 * two for inSampleSize, then decodes. With a compress value between 1 and 99 it may shrink the
 * result further and re-encodes it at full quality before decoding it again. Exceptions it catches
 * are printed and turned into null or false.
 */
package com.quadadex.fugu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 加载Bitmap 返回Bitmap
 */


public class BitmapLoader {

    /**
     * Any ms of zero or more selects time 1 microsecond, which is effectively the first frame; ms
     * itself is not otherwise read. A negative ms picks a frame about 19.4% into the video.
     */
    public static Bitmap onLoadBitmapByVideo(String path, int ms) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // A bad path or unreadable source makes this throw, and the method then returns null
            // before any metadata is read.
            mediaMetadataRetriever.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        long time;
        if (ms < 0) {
            //媒体时长
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration is in milliseconds and getFrameAtTime takes microseconds, hence the factor
            // 1000. Multiplying before dividing keeps precision in long arithmetic, so 10000 ms
            // gives 10,000,000 × 31 / 160 = 1,937,500 µs.
            time = Long.parseLong(duration) * 1000 * 31 / 160;
        } else {
            time = 1;
        }
        //获取指定时间的帧
        return mediaMetadataRetriever.getFrameAtTime(time);
    }

    /**
     * A width or height of zero or less disables size-based sampling. A compress value outside
     * 1..99 decodes straight from the file, and inside that range it only switches on the
     * re-encode path, which always uses quality 100.
     */
    public static Bitmap onLoadBitmap(String pathName, int width, int height, int compress) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth, outHeight and outMimeType without allocating pixels.
        options.inJustDecodeBounds = true;
        // 不加载 只获取这张图片的宽和高等
        try {
            BitmapFactory.decodeFile(pathName, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        int realWidth = options.outWidth;
        int realHeight = options.outHeight;

        // 加载输出到容器中的尺寸scale
        int scale = 1;
        if (width > 0 && height > 0) {
            // Example: a 4000×3000 file requested at 1000×1000 gives max(4, 3) = 4, so
            // inSampleSize becomes 4.
            scale = computeBitmapScaleValue(realWidth, realHeight, width, height);
        }
        // computeBitmapSampleSize rounds the scale to the nearest power of two, keeping the
        // smaller one on a tie, so scale 3 gives 2 and scale 6 gives 4.
        options.inSampleSize = computeBitmapSampleSize(scale);
        options.inJustDecodeBounds = false;
        if (compress <= 0 || compress >= 100) {
            return BitmapFactory.decodeFile(pathName, options);
        } else {
            String outMimeType = options.outMimeType;
            Bitmap newBM = BitmapFactory.decodeFile(pathName, options);
            if (newBM == null) {
                return null;
            }
            // Half the scale, floored, at least 1: scale 4 gives 2, and scale 3 gives 1, which
            // leaves the size unchanged.
            int mult = (int) (0.5f * scale);
            if (mult <= 1) {
                mult = 1;
            }
            // Rescales only when a decoded side still equals the original, meaning sampling did
            // not shrink it.
            if (realWidth == newBM.getWidth() || realHeight == newBM.getHeight()) {
                newBM = Bitmap.createScaledBitmap(newBM,
                        newBM.getWidth() / mult,
                        newBM.getHeight() / mult,
                        true);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG sources stay PNG and every other type is re-encoded as JPEG, both at quality
            // 100, then decoded back from the byte array.
            if (outMimeType.equals("image/png")) {
                newBM.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else {
                newBM.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }
            return BitmapFactory.decodeStream(
                    new ByteArrayInputStream(bos.toByteArray()),
                    null, null);
        }
    }

    /**
     * Walks the powers 1, 2, 4 … 256 and stops once the distance to scale stops shrinking. Scales
     * above 256 therefore yield 256.
     */
    private static int computeBitmapSampleSize(int scale) {
        int lossScale = 1;
        int lossSize = -1;
        for (int i = 0; i <= 8; i++) {
            int pow = (int) Math.pow(2, i);
            int lossSizeAd = Math.abs(pow - scale);
            if (lossSize < 0 || lossSize > lossSizeAd) {
                lossScale = pow;
                lossSize = lossSizeAd;
                continue;
            }
            break;
        }

        return lossScale;
    }

    /**
     * Uses the larger ratio so both sides fit the target, floored and at least 1. Example:
     * 1000×500 into 300×300 gives max(3.33, 1.67) = 3.33, which becomes 3.
     */
    private static int computeBitmapScaleValue(int oriWidth, int oriHeight, int newWidth, int newHeight) {
        float scale = Math.max((oriWidth / (float) newWidth), (oriHeight / (float) newHeight));
        if (scale <= 1) {
            scale = 1;
        }
        return (int) scale;
    }
    
    public static Bitmap onLoadBitmap(String pathName, int width, int height) {
        return onLoadBitmap(pathName, width, height, 100);
    }

    /**
     * The width argument is not read; the image is decoded at full size with no re-encode.
     */
    public static Bitmap onLoadBitmap(String pathName, int width) {
        return onLoadBitmap(pathName, 0, 0, 100);
    }

    /**
     * Same ratio rule as computeBitmapScaleValue: the larger side ratio, floored, with a minimum
     * of 1.
     */
    private static int computeBitmapSampleSize(int ow, int oh, int nw, int nh) {
        float scale = Math.max((ow / (float) nw), (oh / (float) nh));
        if (scale < 1) {
            scale = 1;
        }
        return (int) scale;
    }

    /**
     * Encodes once at quality c, then, while the size in whole kilobytes exceeds maxk, re-encodes
     * from quality 100 downward in steps of 10. The first retry uses 100, not c.
     */
    private static Bitmap compressBitmap(Bitmap bitmap, int maxk, int c) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, c, bos);
        int ck = 100;
        while ((bos.toByteArray().length / 1024) > maxk) {
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, ck, bos);
            ck -= 10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, null);

    }

    /**
     * Creates missing parent directories and the file, then writes the bitmap at quality 100.
     * Returns false for a null file or when creating or writing throws.
     */
    public static boolean onSaveBitmap(Bitmap bitmap, File f, Bitmap.CompressFormat format) {
        if (f == null) {
            return false;
        }
        FileOutputStream fos = null;
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        try {
            fos = new FileOutputStream(f);
            bitmap.compress(format, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Writes raw bytes to savePath; returns false for null or empty data or an empty path, and
     * true once the bytes are flushed.
     */
    public static boolean onSaveBitmap(byte[] bitmapData, String savePath) {
        if (bitmapData == null || bitmapData.length <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(savePath)) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream outputStream = null;
        File file = new File(savePath);
        try {
            if (file.exists()) {
                // The existing file is deleted here, and the FileOutputStream below creates it
                // anew.
                file.delete();
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            outputStream = new BufferedOutputStream(fileOutputStream);
            outputStream.write(bitmapData);
            outputStream.flush();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed after the flush has already pushed the buffered bytes, and
            // close failures are only printed.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }
}
