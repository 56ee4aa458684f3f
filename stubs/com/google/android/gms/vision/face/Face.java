// Stand-in for Play services vision (com.google.android.gms:play-services-vision, not served here): one found
// face, in the coordinates of the upright frame.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Face {
    private final PointF center;
    private final float width;
    private final float height;

    public Face(PointF center, float width, float height) {
        this.center = center;
        this.width = width;
        this.height = height;
    }

    public PointF getCenter() {
        return center;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
