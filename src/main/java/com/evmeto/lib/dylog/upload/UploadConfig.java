/*
 * Holds the configuration flag fetchConfig reads, mapped by fastjson from its upper-case key.
 */
package com.evmeto.lib.dylog.upload;

import com.alibaba.fastjson.annotation.JSONField;

public class UploadConfig {

    @JSONField(name = "ALLOW_AUTO_UPLOAD_CRASH_LOG")
    public String allowAutoUploadCrashLog;
}
