package com.intel.inde.mp.domain;

/**
 * The platform surface behind an ISurface, as handed to a codec.
 */
public interface ISurfaceWrapper {
}
