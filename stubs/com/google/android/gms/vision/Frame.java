// Stand-in for Play services vision (com.google.android.gms:play-services-vision, not served here): an NV21
// image handed to a detector, with the fields the analyzer fills in.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    public final Metadata a = new Metadata();
    public ByteBuffer b;

    public static class Metadata {
        /** width, height, timestamp (ms) and rotation in quarter turns. */
        public int a;
        public int b;
        public long c;
        public int d;
    }
}
