// Stand-in for the device's surface (an EGL surface over a codec's, behind ISurface): it draws
// nothing, and keeps the time of each image swapped into it.
package com.intel.inde.mp.android;

import com.intel.inde.mp.domain.ISurface;
import com.intel.inde.mp.domain.ISurfaceWrapper;
import com.intel.inde.mp.domain.Resolution;

import java.util.ArrayList;
import java.util.List;

public class CountingSurface implements ISurface, ISurfaceWrapper {
    private final List<Long> presentationTimes = new ArrayList<Long>();
    private Resolution inputSize;
    private long presentationTime;

    /**
     * The time, in nanoseconds, of each image swapped in.
     */
    public List<Long> getPresentationTimes() {
        return presentationTimes;
    }

    @Override
    public void setInputSize(int width, int height) {
        inputSize = new Resolution(width, height);
    }

    @Override
    public Resolution getInputSize() {
        return inputSize;
    }

    @Override
    public void setProjectionMatrix(float[] projection) {
    }

    @Override
    public void setPresentationTime(long timeNsec) {
        presentationTime = timeNsec;
    }

    @Override
    public void swapBuffers() {
        presentationTimes.add(presentationTime);
    }

    @Override
    public void makeCurrent() {
    }

    // The images come in at once: nothing to wait for.
    @Override
    public void awaitNewImage() {
    }

    @Override
    public void drawImage() {
    }

    @Override
    public void setViewport() {
    }

    @Override
    public ISurfaceWrapper getCleanObject() {
        return this;
    }
}
