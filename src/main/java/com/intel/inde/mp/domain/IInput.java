/*
 * A closeable input that takes a media format and track id, accepts pushed frames, and can skip
 * processing or drain a buffer by id.
 */
package com.intel.inde.mp.domain;

import java.io.Closeable;

public interface IInput extends IInputRaw, Closeable {
    void setInputMediaFormat(MediaFormat mediaFormat);

    int getTrackId();

    void setTrackId(int trackId);

    void push(Frame input);

    void skipProcessing();

    void drain(int bufferId);
}
