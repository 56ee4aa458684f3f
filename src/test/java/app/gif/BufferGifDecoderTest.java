/*
 * Builds a small animated GIF in memory and checks that BufferGifDecoder accepts the bytes. It
 * also checks that they decode into a GifDrawableResource with the right frame count, size and
 * first-frame pixels. The decoder uses the pools and header parsers of the Glide instance.
 */
package app.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BufferGifDecoderTest {

    /** A GIF of the given size and frame count, 4 colours; LZW codes stay 3 bits by clearing after every 2 pixels. */
    static byte[] gif(int w, int h, int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes());
        // Width and height are each written as a single byte followed by 0, so gif only handles
        // sizes up to 255.
        out.writeBytes(new byte[] {(byte) w, 0, (byte) h, 0, (byte) 0x91, 0, 0, 0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1});
        for (int f = 0; f < frames; f++) {
            out.writeBytes(new byte[] {0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, (byte) w, 0, (byte) h, 0, 0, 2});
            ByteArrayOutputStream lzw = new ByteArrayOutputStream();
            int acc = 0, bits = 0;
            for (int i = 0; i <= w * h; i++) {
                // Pixel i of frame f gets index (i + f) % 4, so each frame is shifted by one
                // against the one before.
                int[] codes = i == w * h ? new int[] {5} : i % 2 == 0 ? new int[] {4, (i + f) % 4} : new int[] {(i + f) % 4};
                for (int c : codes) {
                    acc |= c << bits;
                    // Codes are packed low bits first. Each code adds 3 bits to acc, and every
                    // full byte is written out. For a 6x4 frame, 37 codes make 111 bits, which
                    // give 13 bytes here and one partial byte below.
                    for (bits += 3; bits >= 8; bits -= 8, acc >>>= 8) lzw.write(acc & 0xFF);
                }
            }
            if (bits > 0) lzw.write(acc);
            // The whole stream goes into one sub-block with a one-byte length, 14 for the 6x4
            // frame, so it must stay under 256 bytes.
            out.write(lzw.size());
            out.writeBytes(lzw.toByteArray());
            out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    @Test
    public void decodesGifBytesIntoAnimatedResource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Glide glide = Glide.get(context);
        BufferGifDecoder decoder = new BufferGifDecoder(context, glide.getRegistry().getImageHeaderParsers(),
                glide.getBitmapPool(), glide.getArrayPool());
        ByteBuffer data = ByteBuffer.wrap(gif(6, 4, 3));
        Options options = new Options();

        assertTrue(decoder.handles(data, options));
        GifDrawableResource resource = (GifDrawableResource) decoder.decode(data, 6, 4, options);
        GifDrawable drawable = resource.get();
        assertEquals(3, drawable.getFrameCount());
        assertEquals(6, drawable.getIntrinsicWidth());
        assertEquals(4, drawable.getIntrinsicHeight());
        assertEquals(0xFFFF0000, drawable.getFirstFrame().getPixel(1, 0));
        // In frame 0, pixel i has index i % 4, so pixels 1 and 3 of the top row use palette
        // entries 1 and 3.
        assertEquals(0xFF0000FF, drawable.getFirstFrame().getPixel(3, 0));
        // 6 x 4 pixels at 4 bytes each make 96 bytes, a lower bound the resource size must reach.
        assertTrue(resource.getSize() >= 6 * 4 * 4);
        resource.recycle();
    }
}
