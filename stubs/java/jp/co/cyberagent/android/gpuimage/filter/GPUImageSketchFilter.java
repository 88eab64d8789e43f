// Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter. OpenGL ES is absent under
// Robolectric, so the sketch is computed on the pixels as the shader does: greyscale, Sobel edge
// magnitude, inverted (white paper, dark edges); alpha is kept.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSketchFilter extends GPUImageFilter {

    @Override
    protected int[] filterPixels(int[] pixels, int width, int height) {
        float[] grey = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i] = (0.2125f * ((p >> 16) & 0xff) + 0.7154f * ((p >> 8) & 0xff) + 0.0721f * (p & 0xff)) / 255f;
        }
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            int up = Math.max(y - 1, 0) * width;
            int row = y * width;
            int down = Math.min(y + 1, height - 1) * width;
            for (int x = 0; x < width; x++) {
                int l = Math.max(x - 1, 0);
                int r = Math.min(x + 1, width - 1);
                float h = -grey[up + l] - 2f * grey[up + x] - grey[up + r]
                        + grey[down + l] + 2f * grey[down + x] + grey[down + r];
                float v = -grey[down + l] - 2f * grey[row + l] - grey[up + l]
                        + grey[down + r] + 2f * grey[row + r] + grey[up + r];
                float mag = (float) Math.sqrt(h * h + v * v);
                int c = Math.round(255f * (1f - Math.min(mag, 1f)));
                // Alpha is kept from the source; the library's shader writes alpha 1.
                out[row + x] = (pixels[row + x] & 0xff000000) | (c << 16) | (c << 8) | c;
            }
        }
        return out;
    }
}
