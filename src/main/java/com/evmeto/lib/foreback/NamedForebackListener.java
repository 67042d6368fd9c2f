/*
 * Base listener that carries the name shown in timing logs.
 */
package com.evmeto.lib.foreback;

import android.text.TextUtils;

public  abstract class NamedForebackListener implements ForebackListener {

    private String name;

    public NamedForebackListener(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        // A null or empty name is replaced once by the class's fully qualified name, which is then
        // kept for later calls.
        if (TextUtils.isEmpty(name)) {
            name = this.getClass().getName();
        }
        return name;
    }

}
