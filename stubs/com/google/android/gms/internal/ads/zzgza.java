// Stand-in for play-services-ads' protobuf writer (not served): the number of bytes a value takes as an unsigned
// varint.
package com.google.android.gms.internal.ads;

public final class zzgza {
    public static int zzz(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
