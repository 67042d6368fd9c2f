package com.evmeto.lib.dylog;

import java.util.List;

/**
 * The signed-in user that each log line names.
 */
public interface DyLogUserProvider {
    List<String> getTags();

    boolean isEnabled();

    String getUid();
}
