/*
 * Stand-in for the GifImageView library, which no registry serves: an ImageView that decodes the
 * GIF given to setBytes and, once started, shows its frames with their delays on the main thread,
 * plays them through once and tells its listener when the animation starts and ends.
 * stopAnimation and clear stop it.
 */
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GifImageView extends ImageView {
    public interface OnAnimationStateChange {
        void onAnimationStart(GifImageView view);

        void onAnimationEnd(GifImageView view);
    }

    /**
     * Frames are shown by posts to the main looper, whereas the GifImageView library runs its
     * animation on a thread of its own.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private final List<Integer> delays = new ArrayList<Integer>();
    private OnAnimationStateChange listener;
    private boolean animating;
    private boolean playing;
    private int next;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (next == frames.size()) {
                playing = false;
                animating = false;
                if (listener != null) {
                    listener.onAnimationEnd(GifImageView.this);
                }
                return;
            }
            setImageBitmap(frames.get(next));
            handler.postDelayed(this, delays.get(next++));
        }
    };

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(OnAnimationStateChange listener) {
        this.listener = listener;
    }

    /** Decodes a GIF; an animation already asked for starts once there are frames. */
    public void setBytes(byte[] bytes) {
        stopAnimation();
        frames.clear();
        delays.clear();
        if (bytes != null) {
            // All frames are decoded here at once and kept as full bitmaps, whereas the library
            // decodes each frame only when the animation reaches it.
            new Decoder(bytes).decode();
        }
        if (animating) {
            startAnimation();
        }
    }

    public void startAnimation() {
        animating = true;
        if (!playing && !frames.isEmpty()) {
            playing = true;
            next = 0;
            if (listener != null) {
                listener.onAnimationStart(this);
            }
            handler.post(step);
        }
    }

    public void stopAnimation() {
        animating = false;
        playing = false;
        handler.removeCallbacks(step);
    }

    public void clear() {
        stopAnimation();
        frames.clear();
        delays.clear();
        setImageBitmap(null);
    }

    /** Reads a GIF87a/89a stream into full frames, composed as the disposal methods ask. */
    private final class Decoder {
        private final byte[] data;
        private int pos;
        private int width;
        private int height;
        private int[] canvas;
        private int delay = 100;
        private int transparent = -1;
        private int disposal;

        Decoder(byte[] data) {
            this.data = data;
        }

        private int u8() {
            return pos < data.length ? data[pos++] & 0xff : 0;
        }

        private int u16() {
            return u8() | (u8() << 8);
        }

        private int[] colorTable(int size) {
            int[] table = new int[size];
            for (int i = 0; i < size; i++) {
                table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
            }
            return table;
        }

        private void skipBlocks() {
            for (int n; (n = u8()) > 0; ) {
                pos += n;
            }
        }

        void decode() {
            if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
                return;
            }
            pos = 6;
            width = u16();
            height = u16();
            int flags = u8();
            pos += 2;
            int[] global = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : null;
            canvas = new int[width * height];
            while (pos < data.length) {
                int block = u8();
                if (block == 0x21) {
                    if (u8() == 0xf9) {
                        u8();
                        int packed = u8();
                        disposal = (packed >> 2) & 7;
                        int hundredths = u16();
                        delay = hundredths < 2 ? 100 : hundredths * 10;
                        int index = u8();
                        transparent = (packed & 1) != 0 ? index : -1;
                    }
                    skipBlocks();
                } else if (block == 0x2c) {
                    image(global);
                } else {
                    break;
                }
            }
        }

        private void image(int[] global) {
            int left = u16(), top = u16(), w = u16(), h = u16();
            int flags = u8();
            int[] table = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : global;
            int[] before = disposal == 3 ? canvas.clone() : null;
            byte[] pixels = lzw(w * h);
            boolean interlaced = (flags & 0x40) != 0;
            int[] order = rows(h, interlaced);
            for (int i = 0; i < h; i++) {
                int y = top + order[i];
                for (int x = 0; x < w && y < height; x++) {
                    int index = pixels[i * w + x] & 0xff;
                    if (index != transparent && table != null && index < table.length && left + x < width) {
                        canvas[y * width + left + x] = table[index];
                    }
                }
            }
            frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
            delays.add(delay);
            if (disposal == 2) {
                for (int y = top; y < Math.min(height, top + h); y++) {
                    Arrays.fill(canvas, y * width + left, y * width + Math.min(width, left + w), 0);
                }
            } else if (before != null) {
                canvas = before;
            }
            delay = 100;
            transparent = -1;
            disposal = 0;
        }

        /** The image row that each decoded row stands for. */
        private int[] rows(int h, boolean interlaced) {
            int[] order = new int[h];
            int i = 0;
            int[][] passes = interlaced ? new int[][]{{0, 8}, {4, 8}, {2, 4}, {1, 2}} : new int[][]{{0, 1}};
            for (int[] pass : passes) {
                for (int y = pass[0]; y < h; y += pass[1]) {
                    order[i++] = y;
                }
            }
            return order;
        }

        /** Reads the image's data sub-blocks and undoes their LZW compression. */
        private byte[] lzw(int count) {
            int minSize = u8();
            java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
            for (int n; (n = u8()) > 0; pos += n) {
                packed.write(data, pos, Math.min(n, data.length - pos));
            }
            byte[] in = packed.toByteArray();
            byte[] out = new byte[count];
            int clear = 1 << minSize, end = clear + 1;
            short[] prefix = new short[4096];
            byte[] suffix = new byte[4096];
            byte[] stack = new byte[4097];
            int size = minSize + 1, mask = (1 << size) - 1, available = clear + 2, old = -1, first = 0;
            int bits = 0, datum = 0, top = 0, o = 0;
            for (int b = 0; o < count; ) {
                if (top == 0) {
                    while (bits < size && b < in.length) {
                        datum |= (in[b++] & 0xff) << bits;
                        bits += 8;
                    }
                    if (bits < size) {
                        break;
                    }
                    int code = datum & mask;
                    datum >>= size;
                    bits -= size;
                    if (code == end) {
                        break;
                    }
                    if (code == clear) {
                        size = minSize + 1;
                        mask = (1 << size) - 1;
                        available = clear + 2;
                        old = -1;
                        continue;
                    }
                    if (old == -1) {
                        stack[top++] = suffix[code] = (byte) code;
                        old = first = code;
                        continue;
                    }
                    int in0 = code;
                    if (code >= available) {
                        stack[top++] = (byte) first;
                        code = old;
                    }
                    while (code >= clear) {
                        stack[top++] = suffix[code];
                        code = prefix[code];
                    }
                    first = code & 0xff;
                    stack[top++] = (byte) first;
                    if (available < 4096) {
                        prefix[available] = (short) old;
                        suffix[available] = (byte) first;
                        available++;
                        if ((available & mask) == 0 && available < 4096) {
                            size++;
                            mask += available;
                        }
                    }
                    old = in0;
                }
                out[o++] = stack[--top];
            }
            return out;
        }
    }
}
