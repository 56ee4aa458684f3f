package app.media.encode

import android.media.MediaMuxer
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLExt
import android.opengl.GLES20
import android.os.Handler
import android.os.Looper
import android.os.Message
import gl.EglCore
import gl.WindowSurface
import gl.TextureRenderer
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Records a movie on a dedicated encoder thread; requests arrive as messages
 * handled by [EncoderHandler].
 */
class TextureMovieEncoder : Runnable {

    /**
     * Encoder configuration.
     *
     * Object is immutable, which means we can safely pass it between threads without
     * explicit synchronization (and don't need to worry about it getting tweaked out from
     * under us).
     *
     * @param width Output width in pixels.
     * @param height Output height in pixels.
     * @param bitRate Bits per second.
     */

    class EncoderConfig (
        val outputFile: File,

        val width: Int,
        val height: Int,
        val bitRate: Int,
        val eglContext: EGLContext
    ) {

        override fun toString(): String {
            return ("EncoderConfig: " + width + "x" + height + " @" + bitRate +
                    " to '" + outputFile + "' ctxt=" + eglContext)
        }
    }


    // ----- accessed exclusively by encoder thread -----
    private var windowSurface: WindowSurface? = null
    private var eglCore: EglCore? = null
    private var textureRenderer: TextureRenderer? = null
    private var textureId: Int = 0
    /**
     * Set only by START_RECORDING; STOP_RECORDING or DO_FRAME before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaMuxerWrapper: MuxerWrapper
    private lateinit var mVideoEncoder: VideoEncoder
    private lateinit var mAudioEncoder: AudioEncoder

    // ----- accessed by multiple threads -----
    @Volatile
    @JvmField var handler: Handler? = null

    @JvmField val transformMatrix = FloatArray(16)

    @JvmField val readyFence = Object()

    /**
     * Guarded by readyFence.
     */
    @JvmField var ready: Boolean = false
    @JvmField var running: Boolean = false

    /**
     * Sends a new texture id to the encoder thread.  (Call from non-encoder thread.)
     */
    fun sendTextureId(textureId: Int) {
        // Frames sent before run() sets ready, or after the looper quits, are silently dropped.
        synchronized(readyFence) {
            if (!ready) {
                return
            }
        }
        val handler = this.handler
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MessageType.TEXTURE_ID, textureId, 0, null))
        }
    }

    /**
     * Encoder thread entry point.  Establishes Looper/Handler and waits.
     */
    override fun run() {
        // Handler() binds to the current thread's Looper, so prepare must precede creating
        // EncoderHandler.
        Looper.prepare()
        synchronized(readyFence) {
            handler = EncoderHandler(this)
            ready = true
            // Wakes a thread waiting on readyFence for ready to become true.
            readyFence.notify()
        }
        // Blocks until QUIT quits the looper; the state is then reset so later sendTextureId
        // calls return early.
        Looper.loop()

        synchronized(readyFence) {
            running = false
            ready = false
            handler = null
        }
    }

    /**
     * Handles encoder state change requests.  The handler is created on the encoder thread.
     */
    private class EncoderHandler(encoder: TextureMovieEncoder) : Handler() {

        /**
         * Weak so pending messages don't keep the encoder alive; messages arriving after it is
         * collected are ignored.
         */
        private val encoderRef = WeakReference(encoder)

        override fun handleMessage(msg: Message) {
            val what = msg.what

            val obj = msg.obj
            val encoder = encoderRef.get() ?: return
            when (what) {

                MessageType.START_RECORDING -> {
                    val config = obj as EncoderConfig

                    // Created first because both the video and audio encoders write into this
                    // muxer.
                    encoder.mediaMuxerWrapper = MuxerWrapper(
                        MediaMuxer(
                            config.outputFile.absolutePath,
                            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
                        )
                    )

                    encoder.let {
                        try {
                            it.mVideoEncoder = VideoEncoder(
                                it.mediaMuxerWrapper,
                                config.width, config.height, config.bitRate
                            )
                            it.mAudioEncoder = AudioEncoder(
                                it.mediaMuxerWrapper
                            ).also { encoder ->
                                encoder.prepareEncoder()
                                // Start capturing audio
                                if (!encoder.running) {
                                    // Inside this block encoder names the AudioEncoder lambda
                                    // parameter, so running, drainTask and executor belong
                                    // to it, not to the outer encoder.
                                    encoder.running = true
                                    val task = encoder.drainTask
                                    val executor = encoder.executor
                                    executor.execute(task)
                                    executor.shutdown()
                                }
                            }
                        } catch (ioe: IOException) {
                            throw RuntimeException(ioe)
                        }

                        // Create an EGLContext using Shared context
                        val core = EglCore(config.eglContext).also { eglCore ->
                            encoder.eglCore = eglCore
                        }

                        // Get window surface (OpenGL "Canvas") from encoder
                        val surface = WindowSurface(core, encoder.mVideoEncoder.inputSurface, true)
                        // Wraps the video encoder's input surface, so it can only be built after
                        // VideoEncoder exists.
                        encoder.windowSurface = surface

                        // Make this new window surface current to the current context
                        surface.makeCurrent()

                        // Create a texture renderer object to render each frame
                        TextureRenderer().let { textureRenderer ->
                            encoder.textureRenderer = textureRenderer
                            // Applies the last index received, including one sent while no
                            // renderer existed.
                            textureRenderer.setTextureId(encoder.textureId)
                        }
                    }
                }
                MessageType.STOP_RECORDING -> {
                    encoder.let {

                        // Drain the remaining video output
                        it.mVideoEncoder.drainEncoder(true)

                        // Stop the audio encoder in the Muxer
                        it.mAudioEncoder.let { audioEncoder ->
                            audioEncoder.running = false
                        }

                        // Stop the video encoder in the Muxer
                        it.mVideoEncoder.let { videoEncoder ->
                            videoEncoder.videoCodec.run {
                                // The codec is stopped only after the final drain, so remaining
                                // output has reached the muxer.
                                stop()
                                release()
                            }
                            videoEncoder.muxerWrapper.run {
                                stopWhenLastTrack()
                                releaseMuxer()
                            }
                        }

                        it.windowSurface?.let { surface ->
                            with(surface) {
                                // Released before eglCore because the surface was created from
                                // that core.
                                release()
                            }
                            it.windowSurface = null
                        }

                        // Drop the texture renderer
                        it.textureRenderer = null
                        // Release EGLContext
                        it.eglCore?.run {
                            release()
                            it.eglCore = null
                        }
                    }
                }
                // Stored even without a renderer so the next START_RECORDING or context update
                // applies it.
                MessageType.TEXTURE_ID -> {
                    msg.arg1.let { textureId ->
                        encoder.textureId = textureId
                        encoder.textureRenderer?.setTextureId(textureId)
                    }
                }
                MessageType.UPDATE_SHARED_CONTEXT -> {
                    obj as EGLContext

                    // Release the EGLSurface and EGLContext.
                    encoder.windowSurface?.let {
                        // The surface is destroyed on the old display before the old core is
                        // released; the WindowSurface object is kept and recreated below.
                        it.mEGLSurface.let { plane ->
                            EGL14.eglDestroySurface(it.eglCore.display, plane)
                            // Marked empty so the destroyed surface is not used until recreate
                            // replaces it.
                            it.mEGLSurface = EGL14.EGL_NO_SURFACE
                        }
                    }
                    encoder.eglCore?.run { release() }

                    // Create a new EGLContext and recreate the window surface.
                    EglCore(obj).also { eglCore ->
                        encoder.eglCore = eglCore
                        encoder.windowSurface?.recreate(eglCore)
                    }
                    // Restore OpenGL context
                    encoder.windowSurface?.makeCurrent()
                    // Create a new OpenGL renderer
                    TextureRenderer().run {
                        // A new renderer is made because the old one's program belonged to the
                        // released context.
                        encoder.textureRenderer = this
                        setTextureId(encoder.textureId)
                    }
                }

                MessageType.DO_FRAME -> {
                    // The timestamp arrives split into its high (arg1) and low (arg2) 32 bits
                    val timeStamp = (msg.arg1.toLong() shl 32) or (msg.arg2.toLong() and 0xffffffffL)
                    val transform = obj as FloatArray
                    // Pulls pending encoder output before this frame is submitted; false keeps the
                    // stream open.
                    encoder.mVideoEncoder.drainEncoder(false)

                    encoder.textureRenderer?.run {
                        GLES20.glUseProgram(program)
                        prepareDraw()
                        setUniforms()
                        drawQuad()
                    }

                    encoder.windowSurface?.let {
                        // Presentation time must be set before eglSwapBuffers submits the frame.
                        EGLExt.eglPresentationTimeANDROID(it.eglCore.display, it.mEGLSurface, timeStamp)
                    }
                    encoder.windowSurface?.let {
                        EGL14.eglSwapBuffers(it.eglCore.display, it.mEGLSurface)
                    }

                }
                MessageType.QUIT -> {
                    // Ends Looper.loop() in run(), which then clears handler and the flags.
                    Looper.myLooper()?.quit()
                }
                else -> throw RuntimeException("Unhandled msg what=$what")
            }
        }
    }

    /**
     * Ids only need to be distinct; their numeric order has no meaning.
     */
    class MessageType {
        companion object {

            /**
             * Message id for starting recording.
             */
            const val START_RECORDING: Int = 0

            /**
             * Message id for stopping recording.
             */
            const val STOP_RECORDING: Int = 1

            /**
             * Message id for updating the texture id.
             */
            const val TEXTURE_ID: Int = 3

            /**
             * Message id for updating OpenGL context.
             */
            const val UPDATE_SHARED_CONTEXT: Int = 4

            /**
             * Message id for drawing a frame.
             */
            const val DO_FRAME: Int = 2
            const val QUIT: Int = 5
        }
    }
}
