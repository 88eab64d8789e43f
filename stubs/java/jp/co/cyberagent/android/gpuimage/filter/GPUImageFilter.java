// Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter, the identity filter. OpenGL ES
// is absent under Robolectric, so filters work on the ARGB pixels rather than in a shader.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {

    /** A new ARGB_8888 bitmap holding the source pixels after {@link #filterPixels}. */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = filterPixels(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    /** Row-major ARGB pixels in, filtered pixels out. */
    protected int[] filterPixels(int[] pixels, int width, int height) {
        return pixels;
    }
}
