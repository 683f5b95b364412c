/*
 * Blurs a copy of a bitmap with a stack blur, where each pixel becomes an average of its
 * neighbours weighted to fall linearly from the centre. A horizontal pass writes blurred red,
 * green and blue into separate arrays. A vertical pass then reads those arrays and writes back
 * into the pixel array, keeping alpha. Both passes slide a window along the line and update
 * running sums instead of re-adding the window.
 */
package app.image.filter;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

/**
 * 堆栈模糊，参数为模糊半径
 */
public class BlurFilter extends ImageFilter {
    private static final String TAG = "b";

    /**
     * The parameter is the radius as decimal text; unparsable text or a radius below 1 returns
     * null, and the source bitmap itself is never written.
     */
    @Override
    public Bitmap apply(Bitmap src, String param) {
        int radius = 0;
        try {
            radius = Integer.parseInt(param);
        } catch (Throwable e) {
            radius = 0;
        }
        if (radius < 1) {
            return null;
        }

        // Bitmap.copy returns null when the config cannot be copied, which also ends with null.
        Bitmap bitmap = src.copy(src.getConfig(), true);
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int pix[] = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int div = radius + radius + 1;
        int r[] = new int[w * h];
        int g[] = new int[w * h];
        int b[] = new int[w * h];
        int riSum, giSum, biSum;
        int p, x, y, i;
        int vmin[] = new int[Math.max(w, h)];

        // divSum is the total window weight, (radius+1)^2: for radius 2, div is 5, the weights are
        // 1,2,3,2,1 and divSum is 9.
        int divSum = (div + 1) >> 1;
        divSum *= divSum;
        // dv turns a weighted sum back into a channel value by dividing it by divSum; sums top out
        // at 255*divSum, so 256*divSum entries cover them.
        int dv[] = new int[256 * divSum];
        for (i = 0; i < 256 * divSum; i++) {
            dv[i] = (i / divSum);
        }
        // Circular buffer holding the RGB of each pixel currently inside the window.
        int[][] stack = new int[div][3];

        int stackPointer;
        int stackStart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routSum, goutSum, boutSum;
        int rinSum, ginSum, binSum;
        int yi = 0;
        int yw = 0;
        for (y = 0; y < h; y++) {
            routSum = goutSum = boutSum = 0;
            rinSum = ginSum = binSum = 0;
            riSum = giSum = biSum = 0;
            // Fills the window for the row's first pixel; offsets left of column 0 repeat column
            // 0. Right-hand entries (i>0) go to the in-sums, while the centre and the left go to
            // the out-sums.
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = (p & 0xff);
                rbs = r1 - Math.abs(i);
                riSum += sir[0] * rbs;
                giSum += sir[1] * rbs;
                biSum += sir[2] * rbs;
                if (i > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                }
            }
            stackPointer = radius;
            for (x = 0; x < w; x++) {
                //通过RGB通道叠加的色值获得之前的缓存rgb的颜色
                r[yi] = dv[riSum];
                g[yi] = dv[giSum];
                b[yi] = dv[biSum];

                // Each step subtracts the out-sum so every weight shifts one place, then evicts
                // the oldest stack slot. It refills that slot with the pixel radius+1 to the
                // right, clamped to the last column, then moves the new centre from the in-sum to
                // the out-sum.
                riSum -= routSum;
                giSum -= goutSum;
                biSum -= boutSum;
                //令当前叠加Sir表i恰好为第一个位置
                stackStart = stackPointer - radius + div;
                //进行颜色缓存存放切换rgb
                sir = stack[stackStart % div];
                //归减去当前的out
                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];
                // The sample column depends only on x, so it is computed on the first row and
                // reused for the rest.
                if (y == 0) {
                    //仅在第一行计算右侧取样索引
                    //+1 是因为 x+radius+1使用的是右侧下一个值；
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];
                //将当前当前合计使用的滤块对应色值进行切换

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = (p & 0xff);


                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];


                riSum += rinSum;
                giSum += ginSum;
                biSum += binSum;

                stackPointer = (stackPointer + 1) % div;
                sir = stack[(stackPointer) % div];

                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];

                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];

                yi++;
            }
            yw += w;

        }

        //y
        int[] pix2 = pix;
        // The vertical pass reads the horizontally blurred channels and writes into pix2, which is
        // the same array as pix.
        for (x = 0; x < w; x++) {
            routSum = goutSum = boutSum = 0;
            rinSum = ginSum = binSum = 0;
            riSum = giSum = biSum = 0;

            y = -radius;
            int iy = y * w;
            // iy starts radius rows above the top and is clamped to row 0 while negative. It stops
            // advancing at the last row, so short images repeat their edge rows.
            for (y = -radius; y <= radius; y++) {
                //超出顶部时取第一行
                i = Math.max(0, iy) + x;
                sir = stack[y + radius];

                sir[0] = r[i];
                sir[1] = g[i];
                sir[2] = b[i];


                rbs = r1 - Math.abs(y);

                riSum += r[i] * rbs;
                giSum += g[i] * rbs;
                biSum += b[i] * rbs;
                if (y > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                }
                if (y < hm) {
                    iy += w;
                }
            }

            int xi = x;
            stackPointer = radius;
            for (y = 0; y < h; y++) {

                // Keeps the original alpha byte and replaces red, green and blue with the averaged
                // values.
                pix2[xi] = (pix2[xi] & 0xff000000) | (dv[riSum] << 16) | (dv[giSum] << 8) | dv[biSum];

                riSum -= routSum;
                giSum -= goutSum;
                biSum -= boutSum;
                //当前的结束位置
                stackStart = stackPointer - radius + div;
                sir = stack[stackStart % div];
                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];
                if (x == 0) {
                    // vmin is reused here to hold the row offset of the incoming sample, already
                    // multiplied by w; its length, max(w,h), fits both passes.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                //取出合计使用的色调的色值
                i = x + vmin[y];

                sir[0] = r[i];
                sir[1] = g[i];
                sir[2] = b[i];

                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];

                riSum += rinSum;
                giSum += ginSum;
                biSum += binSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];

                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];

                xi += w;
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
