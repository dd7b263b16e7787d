// Stand-in for LWJGL 2 (org.lwjgl ...): only the members the mod and the stand-in game call.
package org.lwjgl;

public class LWJGLException extends Exception {
    private static final long serialVersionUID = 1L;

    public LWJGLException(String message) {
        super(message);
    }
}
