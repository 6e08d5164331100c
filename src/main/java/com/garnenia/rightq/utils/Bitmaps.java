/*
 * Static helpers for image files. They save a bitmap as JPEG and tell the media scanner about it,
 * build a timestamped path in the public Pictures directory, decode a file downsampled toward a
 * target size, and scale a bitmap so its longer side matches a given length. Both decoding helpers
 * first run a bounds-only pass, then compute a sample size with calculateInSampleSize, then decode
 * again using it.
 */
package com.garnenia.rightq.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class Bitmaps {


    /**
     * Save the image format as JPEG
     */
    public static final void saveImageToSDCard(Context context, Bitmap bitmap, String path) {
        // Writes at JPEG quality 90. Any failure while opening, writing or closing is caught and
        // printed, so the caller gets no signal. The gallery update only runs if every earlier
        // step succeeded.
        try {
            File file = new File(path);
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            // The stream is closed before the scan broadcast so the file is fully written when the
            // scanner reads it.
            outputStream.close();
            Bitmaps.updateImageGalleryOnDevice(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void updateImageGalleryOnDevice(Context context, File imageFile) {

        // Broadcasts the media scanner action with a file URI so that this single image is picked
        // up by gallery apps.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(imageFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

    }

    public static final String buildNewFilePath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file name is the current time in milliseconds plus ".jpg", so two calls within the
        // same millisecond return the same path.
        long timeSyncMillis = System.currentTimeMillis();

        return file.getAbsolutePath() + "/" + timeSyncMillis + ".jpg";
    }

    /**
     * Decodes the image at the given path, downsampled to roughly 500x500
     */
    public static final Bitmap getSmallBitmap(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // While inJustDecodeBounds is true, decodeFile allocates no pixels and only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);


        // Example: a 2000x1500 image gives width ratio 4 and height ratio 3. The sample size is 4,
        // so the decoded bitmap is about 500x375.
        options.inSampleSize = Bitmaps.calculateInSampleSize(options, 500, 500);

        options.inJustDecodeBounds = false;
        BitmapFactory.decodeFile(path, options);

        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);

    }

    /**
     * Sets inSampleSize on the caller's options for a 100x100 target and returns that same object.
     */
    public static final BitmapFactory.Options getSmallBitmap(BitmapFactory.Options options, String path) {

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);


        options.inSampleSize = Bitmaps.calculateInSampleSize(options, 100, 100);

        options.inJustDecodeBounds = false;
        BitmapFactory.decodeFile(path, options);

        return options;

    }

    /**
     * Returns the larger of the width and height ratios between the image and the requested size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // The ratios are rounded, not floored. An image under half the target gives 0, for example
        // 200 / 500 = 0.4 rounds to 0. BitmapFactory treats any sample size below 1 as 1, so such
        // images decode at full size.
        final int height = options.outHeight;
        final int width = options.outWidth;
        final int widthRatio = Math.round((float) width / reqWidth);
        final int heightRatio = Math.round((float) height / reqHeight);
        // Takes the larger ratio so that both sides end up near or under the target. Example: a
        // 1000x3000 image against 500x500 gives ratios 2 and 6, and the result is 6.
        return (widthRatio < heightRatio) ? heightRatio : widthRatio;
    }

    /**
     * This method is to resized the bitmap based on the ratio of bitmap
     *
     * @param newHeight size of the longer side of the resized image
     */

    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight) {


        // The float cast keeps the fraction: width over height, so above 1 means landscape.
        float initialImageRatio = (bm.getWidth()/(float)bm.getHeight());

        int height = newHeight;
        int width = newHeight;

        // Landscape keeps the width at newHeight and shrinks the height. Example: 1200x800 with
        // newHeight 300 gives ratio 1.5 and a 300x200 result. Portrait or square keeps the height,
        // so 600x900 at 300 gives 200x300. The int casts truncate.
        if(initialImageRatio>1){
            height = (int) (newHeight/initialImageRatio);
        }else{
            width = (int)(newHeight*initialImageRatio);
        }

        // true turns on filtering, which gives smoother results when scaling.
        return Bitmap.createScaledBitmap(
                bm, width, height, true);
    }

}
