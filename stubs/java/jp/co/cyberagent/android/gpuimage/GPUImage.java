// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage. The served GPUImage renders through
// OpenGL ES 2, which is absent under Robolectric, so here the filter is computed on the bitmap's pixels.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private GPUImageFilter mFilter = new GPUImageFilter();

    /**
     * Context unused; GPUImage checks it for OpenGL ES 2.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    /** A new bitmap: the source with the current filter applied. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return mFilter.apply(bitmap);
    }
}
