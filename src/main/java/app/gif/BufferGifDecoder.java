/*
 * Decodes GIF data held in a ByteBuffer into a Glide GifDrawable resource. handles() accepts the
 * buffer only when animation is not disabled and the first image header parser that recognizes the
 * data reports GIF. decode() borrows a GifHeaderParser from a static pool shared by every
 * instance, points it at the buffer, and returns it to the pool in a finally block. decodeBitmap()
 * parses the header, picks a bitmap config and a power-of-two sample size, decodes the first
 * frame, and wraps the decoder and frame in a GifDrawable. It returns null when the header or
 * first frame is unusable.
 */
package app.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.List;

public final class BufferGifDecoder implements ResourceDecoder {
    public static final GifDecoderFactory defaultFactory=new GifDecoderFactory();

    /**
     * Shared by all decoder instances; access is guarded by the pool object's own monitor.
     */
    public static final DecoderPool defaultBufferPool=new DecoderPool();

    public final Context context;
    public final List<ImageHeaderParser> parsers;
    public final GifDecoderFactory factory;
    public final GifBitmapProvider bitmapProvider;
    public final DecoderPool bufferPool;

    public BufferGifDecoder(Context context,
                            List<ImageHeaderParser> parsers,
                            BitmapPool bitmapPool,
                            ArrayPool arrayPool) {

        // The application context is kept and later passed to each GifDrawable.
        this.context=context.getApplicationContext();
        this.parsers=parsers;
        this.factory=defaultFactory;
        this.bitmapProvider=new GifBitmapProvider(bitmapPool,arrayPool);
        this.bufferPool=defaultBufferPool;
    }

    @Override
    public final Resource decode(Object obj, int width, int height, Options options){
        final ByteBuffer byteBuffer=(ByteBuffer)obj;

        GifHeaderParser headerParser;
        // Locking the pool object uses the same monitor as the synchronized release(), so polling
        // and offering never interleave.
        synchronized (bufferPool){
            // poll() returns null on an empty deque, in which case a new parser is created.
            headerParser=(GifHeaderParser)bufferPool.buffers.poll();
            if (headerParser==null)
                headerParser=new GifHeaderParser();

            // reset the pooled parser before pointing it at the new data
            headerParser.setData(byteBuffer);
        }

        try{
            // The result is null when the header or first frame is rejected, and decode then
            // returns null.
            obj=decodeBitmap(byteBuffer,width,height,headerParser,options);
        }finally{
            // The finally block returns the parser to the pool even if decoding throws.
            this.bufferPool.release(headerParser);
        }

        return (Resource)obj;
    }

    @Override
    public final boolean handles(Object obj, Options options) throws IOException {
        final ByteBuffer byteBuffer=(ByteBuffer)obj;
        boolean b=false;
        // With animation disabled, the decoder declines every buffer.
        if (!((Boolean) options.get(GifOptions.DISABLE_ANIMATION)).booleanValue()) {
            ImageHeaderParser.ImageType imageType=ImageHeaderParser.ImageType.UNKNOWN;
            if (byteBuffer!=null) {
                final int size=parsers.size();
                // The first parser that returns a known type decides; later parsers are not asked,
                // even if that type is not GIF.
                for (int i=0;i<size;i++){
                    imageType=parsers.get(i).getType(byteBuffer);
                    if (imageType!=ImageHeaderParser.ImageType.UNKNOWN)
                        break;
                }
            }
            // A null buffer stays UNKNOWN and is declined.
            if (imageType==ImageHeaderParser.ImageType.GIF)
                b=true;
        }
        return b;
    }

    public final GifDrawableResource decodeBitmap(ByteBuffer byteBuffer, int width, int height, GifHeaderParser gifHeaderParser, Options options) {
        SystemClock.elapsedRealtimeNanos();

        try {
            GifHeader header = gifHeaderParser.parseHeader();
            // Status 0 is Glide's STATUS_OK; a GIF with no frames or a parse error yields no
            // resource.
            if (header.getNumFrames() <= 0 || header.getStatus() != 0) {
                return null;
            }
            // RGB_565 is used only when that format is preferred; every other setting decodes to
            // ARGB_8888.
            Bitmap.Config config = options.get(GifOptions.DECODE_FORMAT) == DecodeFormat.PREFER_RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            // power-of-two downsampling so the frames fit the requested size
            int scaleFactor = Math.min(header.getHeight() / height, header.getWidth() / width);
            // The sample size is the highest power of two not above the smaller source-to-target
            // ratio, and at least 1. For example, a 400x300 GIF for a 100x100 target gives
            // min(3,4)=3, so 2, while a GIF smaller than the target gives 0 and so 1. A zero width
            // or height throws ArithmeticException in the division above.
            int sampleSize = Math.max(1, scaleFactor == 0 ? 0 : Integer.highestOneBit(scaleFactor));
            Log.isLoggable("BufferGifDecoder", Log.VERBOSE);
            StandardGifDecoder gifDecoder = new StandardGifDecoder(bitmapProvider, header, byteBuffer, sampleSize);
            gifDecoder.setDefaultBitmapConfig(config);
            // advance() moves to the first frame so that getNextFrame() can render it.
            gifDecoder.advance();
            Bitmap firstFrame = gifDecoder.getNextFrame();
            if (firstFrame == null) {
                return null;
            }
            UnitTransformation<Bitmap> transformation = UnitTransformation.get();
            // The drawable gets the identity transformation, the requested size and the decoded
            // first frame.
            GifDrawable gifDrawable = new GifDrawable(this.context, gifDecoder, transformation, width, height, firstFrame);
            return new GifDrawableResource(gifDrawable);
        } finally {
            if (Log.isLoggable("BufferGifDecoder", Log.VERBOSE)) {
                SystemClock.elapsedRealtimeNanos();
            }

        }

    }

    /**
     * Unbounded deque of reusable header parsers; its initial capacity of 0 just lets it grow on
     * demand.
     */
    public static final class DecoderPool {
        public final ArrayDeque buffers;

        public DecoderPool() {
            this.buffers = new ArrayDeque(0);
        }

        public final synchronized void release(GifHeaderParser parser) {
            parser.clear();
            this.buffers.offer(parser);
        }
    }

    public static final class GifDecoderFactory {
    }
}
