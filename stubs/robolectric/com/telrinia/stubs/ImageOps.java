/*
 * Part of the stand-ins for the phone's camera and the native EzDocScanner library: the image
 * work they share (turning frames upright, NV21, finding the card, sharpness).
 */
package com.telrinia.stubs;

final class ImageOps {

    private ImageOps() {
    }

    /**
     * Index into a sensor image of width w and height h of the pixel that stands at (x, y) once
     * the image is turned upright by the given clockwise rotation (0, 90, 180 or 270).
     */
    static int sensorIndex(int x, int y, int w, int h, int rotation) {
        switch (rotation) {
            case 90:
                return (h - 1 - x) * w + y;
            case 180:
                return (h - 1 - y) * w + (w - 1 - x);
            case 270:
                return x * w + (w - 1 - y);
            default:
                return y * w + x;
        }
    }

    static boolean turnsSides(int rotation) {
        return rotation == 90 || rotation == 270;
    }

    static int luma(int argb) {
        return (299 * ((argb >> 16) & 0xff) + 587 * ((argb >> 8) & 0xff) + 114 * (argb & 0xff)) / 1000;
    }

    /** NV21 (a Y plane, then interleaved V and U at half resolution) of ARGB pixels. */
    static byte[] toNv21(int[] argb, int w, int h) {
        byte[] nv21 = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                nv21[y * w + x] = (byte) clamp((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = w * h + (y / 2) * 2 * ((w + 1) / 2) + x;
                    nv21[uv] = (byte) clamp((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    nv21[uv + 1] = (byte) clamp((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    /** The ARGB colour of one NV21 pixel. */
    static int nv21Pixel(byte[] nv21, int w, int h, int index) {
        int x = index % w, y = index / w;
        int uv = w * h + (y / 2) * 2 * ((w + 1) / 2) + (x & ~1);
        int c = (nv21[index] & 0xff) - 16, v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
        int r = clamp((298 * c + 409 * v + 128) >> 8);
        int g = clamp((298 * c - 100 * u - 208 * v + 128) >> 8);
        int b = clamp((298 * c + 516 * u + 128) >> 8);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }

    /**
     * The card in an upright grey image: the bounding box {left, top, right, bottom} of the
     * large region whose brightness differs from the image's border, or null when there is none.
     */
    static int[] findCard(int[] grey, int w, int h) {
        long border = 0;
        int count = 0;
        int ring = Math.max(2, Math.min(w, h) / 50);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x < ring || y < ring || x >= w - ring || y >= h - ring) {
                    border += grey[y * w + x];
                    count++;
                }
            }
        }
        int background = (int) (border / count);
        int[] rows = new int[h];
        int[] cols = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(grey[y * w + x] - background) > 40) {
                    rows[y]++;
                    cols[x]++;
                }
            }
        }
        int top = first(rows, w / 6), bottom = last(rows, w / 6);
        int left = first(cols, h / 10), right = last(cols, h / 10);
        if (top < 0 || left < 0) return null;
        int area = (right - left + 1) * (bottom - top + 1);
        if (area < w * h / 10 || (right - left + 1 >= w * 98 / 100 && bottom - top + 1 >= h * 98 / 100)) {
            return null;
        }
        return new int[]{left, top, right + 1, bottom + 1};
    }

    private static int first(int[] counts, int min) {
        for (int i = 0; i < counts.length; i++) if (counts[i] > min) return i;
        return -1;
    }

    private static int last(int[] counts, int min) {
        for (int i = counts.length - 1; i >= 0; i--) if (counts[i] > min) return i;
        return -1;
    }

    /** Variance of the Laplacian of a grey image: higher is sharper. */
    static int sharpness(int[] grey, int w, int h) {
        double sum = 0, squares = 0;
        int n = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int lap = grey[i - 1] + grey[i + 1] + grey[i - w] + grey[i + w] - 4 * grey[i];
                sum += lap;
                squares += (double) lap * lap;
                n++;
            }
        }
        if (n == 0) return 0;
        double mean = sum / n;
        return (int) Math.min(Integer.MAX_VALUE, squares / n - mean * mean);
    }
}
