/*
 * Callback that receives a prepared attachment zip once it is ready.
 */
package com.evmeto.lib.dylog.upload;

import java.io.File;

public interface FileReadyCallback {
    void onReady(File file);
}
