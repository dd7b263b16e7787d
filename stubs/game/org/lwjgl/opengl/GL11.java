// Stand-in for LWJGL 2 (org.lwjgl ...): only the members the mod and the stand-in game call.
package org.lwjgl.opengl;

/** Constants carry the real OpenGL values; every call is a no-op (there is no GL context here). */
public final class GL11 {
    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_DEPTH_TEST = 0x0B71;

    private GL11() {}

    public static void glPushMatrix() {}
    public static void glPopMatrix() {}
    public static void glTranslatef(float x, float y, float z) {}
    public static void glScalef(float x, float y, float z) {}
    public static void glColor4f(float red, float green, float blue, float alpha) {}
    public static void glDisable(int cap) {}
}
