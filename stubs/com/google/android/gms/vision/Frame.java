// Stand-in for Play services vision (com.google.android.gms:play-services-vision, not served here): an NV21
// image handed to a detector, with the fields the analyzer fills in.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    public final Metadata metadata = new Metadata();
    public ByteBuffer imageData;

    public static class Metadata {
        public int width;
        public int height;
        public long timestampMillis;
        /** In quarter turns. */
        public int rotation;
    }
}
