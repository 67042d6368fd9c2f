package com.evmeto.xl.douyutv;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric with the stand-in servers of stubs/ started first, outside the sandbox, so that the
 * program's Application already finds them when Robolectric creates it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandIns.start();
    }
}
