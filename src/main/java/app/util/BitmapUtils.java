package app.util;

import android.graphics.BitmapFactory;

/**
 * Example for calculateInSampleSize: a 4000x3000 image with a 500x500 request gives halves
 * 2000x1500; the loop goes 1, 2, 4 and stops at 4, because 1500/8 < 500. It decodes at 1000x750,
 * which still covers the request.
 */
public abstract class BitmapUtils {

    /**
     * Calculate sample size for loading thumbnails efficiently.
     *
     * @param options   bitmap options with outWidth/outHeight populated
     * @param reqWidth  requested width
     * @param reqHeight requested height
     * @return sample size (power of 2)
     */
    @SuppressWarnings("SameParameterValue")
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
