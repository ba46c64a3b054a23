/*
 * Extends the surface contract with drawing a texture name under an effect transform, in two
 * variants, plus a surface id and a transform-matrix call.
 */
package com.intel.inde.mp.domain;

public interface IEffectorSurface extends ISurface {

    void drawImage(int texName, float[] effectTransform);

    void drawImage2D(int texName, float[] effectTransform);

    int getSurfaceId();

    void getTransformMatrix(float[] mSTMatrix);
}
