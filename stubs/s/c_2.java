// Stand-in for CameraX's camera2 capture result (androidx.camera:camera-camera2, not served; obfuscated name): the
// tag and sensor timestamp a capture request came back with.
package s;

import androidx.camera.core.r_2;

public final class c_2 implements r_2 {
    private final Object tag;
    private final long timestamp;

    public c_2(Object tag, long timestamp) {
        this.tag = tag;
        this.timestamp = timestamp;
    }

    @Override
    public long a() {
        return timestamp;
    }

    @Override
    public Object getTag() {
        return tag;
    }
}
