package com.evmeto.lib.foreback;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners that every ForebackManager registers when it is made; add to the list before init.
 */
public class DefaultForebackListeners {

    public static final List<NamedForebackListener> listeners = new ArrayList<>();

    public static void init() {
    }
}
