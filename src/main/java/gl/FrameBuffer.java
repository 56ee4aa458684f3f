/*
 * Creates a texture and a framebuffer object in the current GL context and attaches the texture as
 * the framebuffer's colour target, so drawing with the framebuffer bound fills the texture. When
 * done it puts the bindings back to the default framebuffer and unit 0. release deletes both
 * objects, and every call needs the creating context current.
 */
package gl;

import android.opengl.GLES20;

/**
 * An offscreen GL target: a framebuffer object drawing into an RGBA colour texture of the given size. The
 * texture is made on the given texture unit (e.g. GL_TEXTURE8) so the bindings of unit 0 stay as they were.
 */
public final class FrameBuffer {
    public final int width;
    public final int height;
    /** The colour texture; other contexts that share this one (the video encoder) read it. */
    public final int textureId;
    public final int framebuffer;

    public FrameBuffer(int width, int height, int textureUnit) {
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glActiveTexture(textureUnit);
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Null data allocates width*height RGBA storage, four bytes per pixel, with unset
        // contents.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Linear filtering without mipmaps, plus edge clamping, keeps the texture usable in GLES2
        // at any size, including non-power-of-two sizes.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        // Unbinding leaves later draws on the window surface until a caller binds a framebuffer
        // itself.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public void release() {
        GLES20.glDeleteFramebuffers(1, new int[] {framebuffer}, 0);
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
    }
}
