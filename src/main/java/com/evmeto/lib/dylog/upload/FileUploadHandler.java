/*
 * Handler that uploads one archive file and returns a result code.
 */
package com.evmeto.lib.dylog.upload;

import java.io.File;

public interface FileUploadHandler {
    int handle(File file);
}
