// Stand-in for CameraX (androidx.camera:camera-core 1.0.0-alpha, not served here): a camera device made in
// software. It binds use cases to a lifecycle (until it is destroyed) and, while that lifecycle is started,
// makes its frames from `scene` (what the sensor sees, in its own orientation; null is a plain grey
// picture). `lenses` lists the lenses the device has.
package androidx.camera.core;

import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class CameraX {
    public enum LensFacing { FRONT, BACK }

    public static volatile Bitmap scene;
    public static final Set<LensFacing> lenses = EnumSet.allOf(LensFacing.class);

    private static final List<Binding> bindings = new ArrayList<>();

    private CameraX() {}

    /** Starts the use cases whenever the owner is started and stops them when it stops. */
    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        Binding binding = new Binding(owner, useCases);
        bindings.add(binding);
        owner.getLifecycle().addObserver(binding);
    }

    public static void unbindAll() {
        for (Binding binding : bindings) {
            binding.owner.getLifecycle().removeObserver(binding);
            for (UseCase useCase : binding.useCases) useCase.stop();
        }
        bindings.clear();
    }

    /** The camera id of the lens; throws when the device has no such lens. */
    public static String getCameraWithLensFacing(LensFacing lensFacing) {
        if (!lenses.contains(lensFacing)) {
            throw new IllegalArgumentException("No camera with lens facing " + lensFacing);
        }
        // The ids are fixed here; CameraX looks the id up among the device's cameras.
        return lensFacing == LensFacing.BACK ? "0" : "1";
    }

    /** Degrees the lens image must turn to be upright at the given Surface rotation (0..3). */
    static int rotationDegrees(LensFacing lensFacing, int surfaceRotation) {
        int display = surfaceRotation * 90;
        return lensFacing == LensFacing.FRONT ? (270 + display) % 360 : (90 - display + 360) % 360;
    }

    /** One frame of the scene as ARGB pixels, sampled to width x height, optionally mirrored. */
    static int[] frame(int width, int height, boolean mirror) {
        int[] out = new int[width * height];
        Bitmap source = scene;
        if (source == null) {
            java.util.Arrays.fill(out, 0xff808080);
            return out;
        }
        int sw = source.getWidth(), sh = source.getHeight();
        int[] in = new int[sw * sh];
        source.getPixels(in, 0, sw, 0, 0, sw, sh);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = (mirror ? width - 1 - x : x) * sw / width;
                out[y * width + x] = in[(y * sh / height) * sw + sx];
            }
        }
        return out;
    }

    private static final class Binding implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final UseCase[] useCases;

        Binding(LifecycleOwner owner, UseCase[] useCases) {
            this.owner = owner;
            this.useCases = useCases;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            for (UseCase useCase : useCases) {
                if (event == Lifecycle.Event.ON_START) useCase.start();
                else if (event == Lifecycle.Event.ON_STOP) useCase.stop();
            }
            if (event == Lifecycle.Event.ON_DESTROY) bindings.remove(this);
        }
    }
}
