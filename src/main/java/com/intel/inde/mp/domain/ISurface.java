/*
 * Contract for a drawing surface that takes an input size, a projection matrix and a presentation
 * time in nanoseconds, and offers make-current, image-wait, draw, viewport and buffer-swap calls.
 */
package com.intel.inde.mp.domain;

public interface ISurface {
    void setInputSize(int width, int height);

    Resolution getInputSize();

    void setProjectionMatrix(float[] projection);

    void setPresentationTime(long timeNsec);

    void swapBuffers();

    void makeCurrent();

    void awaitNewImage();

    void drawImage();

    void setViewport();

    ISurfaceWrapper getCleanObject();
}
