// Stand-in for play-services-clearcut's protobuf writer (not served): the number of bytes a value takes as an
// unsigned varint.
package com.google.android.gms.internal.clearcut;

public final class zzbn {
    public static int zzt(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
