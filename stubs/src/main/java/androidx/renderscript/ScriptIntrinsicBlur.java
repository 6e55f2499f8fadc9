// Stand-in for androidx RenderScript's ScriptIntrinsicBlur: a Gaussian blur of an allocation, done in plain Java.
package androidx.renderscript;

public class ScriptIntrinsicBlur {

    private float mRadius = 5f;
    private Allocation mInput;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** Blur radius in pixels, above 0 and up to 25. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        mRadius = radius;
    }

    public void setInput(Allocation input) {
        mInput = input;
    }

    /** Blurs the input into out, which has the input's size: first along rows, then along columns. */
    public void forEach(Allocation out) {
        int r = (int) Math.ceil(mRadius);
        double sigma = mRadius / 3.0;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int w = mInput.width;
        int h = mInput.height;
        int[] rows = new int[w * h];
        blur(mInput.pixels, rows, w, h, kernel, r, 1, w);
        blur(rows, out.pixels, h, w, kernel, r, w, 1);
    }

    /**
     * Blurs lines of length n, count of them: pixel k of line j is at j * lineStep + k * step.
     * Pixels past an end repeat the edge one.
     */
    private static void blur(int[] src, int[] dst, int n, int count, float[] kernel, int r, int step, int lineStep) {
        for (int j = 0; j < count; j++) {
            int base = j * lineStep;
            for (int k = 0; k < n; k++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int i = -r; i <= r; i++) {
                    int p = src[base + Math.min(n - 1, Math.max(0, k + i)) * step];
                    float weight = kernel[i + r];
                    a += weight * (p >>> 24);
                    red += weight * ((p >> 16) & 0xFF);
                    g += weight * ((p >> 8) & 0xFF);
                    b += weight * (p & 0xFF);
                }
                dst[base + k * step] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }

    /** Nothing native is held, so there is nothing to free. */
    public void destroy() {
    }
}
