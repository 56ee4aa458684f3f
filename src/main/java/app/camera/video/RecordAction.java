/*
 * Starts or stops video capture through the FilterRenderer's videoRecorder, depending on the flag
 * captured at construction. Stopping reads the recorder's output file, stops the recorder, and
 * launches a main-thread coroutine in the fragment's lifecycle scope that passes the file to
 * saveVideoPhotosAs. Starting picks a timestamped .mp4 in the fragment's output directory and
 * sizes the video from the recorder's frame buffer. It then starts the encoder thread if that
 * thread is not running and sends messages to its handler. The EGL context handed to the encoder
 * is whichever one is current on the calling thread.
 */
package app.camera.video;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;

import gl.FrameBuffer;

import com.zalnonex.camerafx.fragments.CameraFragment;
import com.zalnonex.camerax.FilterRenderer;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.media.encode.TextureMovieEncoder;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.camera.ui.BaseCameraFragment;
import app.camera.ui.BaseCameraFragment.Companion.OutputFiles;

import java.io.File;

/**
 * Toggles video recording. When recordingEnabled is true it stops the video recorder and passes the
 * finished file to the fragment; otherwise it starts a new recording into a timestamped .mp4.
 */
public final class RecordAction extends Lambda implements Function0{
    public final FilterRenderer filterRenderer;
    public final CameraFragment cameraFragment;
    public final boolean recordingEnabled;

    public RecordAction(boolean recordingEnabled, FilterRenderer filterRenderer, CameraFragment cameraFragment) {
        super(0);
        this.recordingEnabled=recordingEnabled;
        this.filterRenderer=filterRenderer;
        this.cameraFragment=cameraFragment;
    }
    @Override public final Object invoke(){
        if (recordingEnabled){
            // stop recording and hand the finished file to the fragment
            final var videoRecorder=filterRenderer.videoRecorder;
            // The file is read before stop() is called; when it is null, no save is launched.
            final File outputFile=videoRecorder.outputFile;
            videoRecorder.stop();
            if (outputFile!=null)
            {
                CameraFragment fragment = cameraFragment;
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);
                // Running in the lifecycle scope ties the save to the fragment, so it is cancelled
                // once that lifecycle is destroyed.
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, continuation) -> ToggleVideoCoroutineKt.saveVideoPhotosAs(fragment, outputFile, continuation));
            }
        }
        else {
            final var videoRecorder=filterRenderer.videoRecorder;
            final File outputFile;
            BaseCameraFragment fragment=cameraFragment;
            File file= fragment.outputDirectory;
            if (file==null) {
                // throwUninitializedPropertyAccessException always throws, so the following throw
                // is never reached; an unset output directory aborts the start.
                Intrinsics.throwUninitializedPropertyAccessException("outputDirectory");
                throw null;
            }
            outputFile=OutputFiles.INSTANCE.createTimestampedFile(file,".mp4");
            // If the recorder is already recording, the start branch does nothing beyond building
            // the file name.
            if (!videoRecorder.isRecording()) {
                final FrameBuffer inputTexture=videoRecorder.frameBuffer;
                // The recorder's frame buffer must exist before encoding can start.
                if (inputTexture==null) throw new IllegalStateException("buffer not initialized");

                // Scaling caps the longer side of the frame buffer at videoWidth and keeps the
                // aspect ratio. For example, a 1000x750 buffer with videoWidth 500 gives a factor
                // of 0.5, so 500x375, and masking with ~3 rounds each side down to a multiple of
                // four, giving 500x372.
                final var inputDimens=Math.max(inputTexture.width,inputTexture.height);
                final double resizeFactor=Math.min(1.,(double)videoRecorder.videoWidth/inputDimens); // prevent upsize
                final int scaledWidth=((int)(inputTexture.width*resizeFactor))&~3;
                final int scaledHeight=((int)(inputTexture.height*resizeFactor))&~3;
                // The start time and output file are stored on the recorder before the encoder
                // receives its configuration.
                videoRecorder.startTime=System.currentTimeMillis();
                videoRecorder.outputFile=outputFile;
                final var encoder=videoRecorder.encoder;
                // The frame buffer's texture becomes the encoder's input.
                encoder.sendTextureId(inputTexture.textureId);
                final int bitRate=videoRecorder.bitRate;
                EGLContext eglCurrentContext=EGL14.eglGetCurrentContext();
                Intrinsics.checkNotNullExpressionValue(eglCurrentContext, "eglGetCurrentContext(...)");
                final TextureMovieEncoder.EncoderConfig config=new TextureMovieEncoder.EncoderConfig(outputFile,scaledWidth,scaledHeight,bitRate,eglCurrentContext);
                // start the encoder thread once, wait until it is ready, then send the start message
                startRecording: {
                    // Holding readyFence makes the check-and-set of running atomic, so only one
                    // caller starts the thread. That caller then waits until the encoder sets
                    // ready, looping past spurious wakeups and ignored interrupts.
                    final Object readyFence=encoder.readyFence;
                    synchronized (readyFence) {
                        // When the encoder is already running, break skips both the thread start
                        // and the START_RECORDING message.
                        if (encoder.running) break startRecording;
                        encoder.running=true;
                        new Thread(encoder,"TextureMovieEncoder").start();
                        while (!encoder.ready) {
                            try {
                                encoder.readyFence.wait();
                            } catch (InterruptedException e) {}
                        }
                    }
                    final Handler handler=encoder.handler;
                    // With no handler, the start message is not sent.
                    if (handler!=null)
                        handler.sendMessage(handler.obtainMessage(TextureMovieEncoder.MessageType.START_RECORDING,config));
                }
                // The shared-context update is sent on every start that reaches this point,
                // whether or not the encoder was already running.
                eglCurrentContext=EGL14.eglGetCurrentContext();
                Intrinsics.checkNotNullExpressionValue(eglCurrentContext, "eglGetCurrentContext(...)");
                final Handler handler=encoder.handler;
                if (handler!=null)
                    handler.sendMessage(handler.obtainMessage(TextureMovieEncoder.MessageType.UPDATE_SHARED_CONTEXT,eglCurrentContext));
            }
        }
        // Unit is returned to satisfy Function0.
        return Unit.INSTANCE;
    }
}
