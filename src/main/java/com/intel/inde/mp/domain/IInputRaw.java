package com.intel.inde.mp.domain;

/**
 * A pipeline input of any kind; IInput is the one that takes frames.
 */
public interface IInputRaw {
}
