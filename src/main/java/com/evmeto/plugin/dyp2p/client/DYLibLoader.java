package com.evmeto.plugin.dyp2p.client;

/**
 * Loads a native library by its short name.
 */
public interface DYLibLoader {
    void loadLibrary(String libName);
}
