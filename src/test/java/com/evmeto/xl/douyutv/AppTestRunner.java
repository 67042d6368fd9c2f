package com.evmeto.xl.douyutv;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.api.ApiServer;
import standin.danmu.DanmuServer;

/**
 * Robolectric with the stand-in servers of stubs/ started first, outside the sandbox, so that the
 * program's Application already finds them when Robolectric creates it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandIns.start();
    }

    /**
     * The stand-ins stay outside the sandbox, so a test's calls reach the running servers. (Named
     * classes, not a package: Robolectric shares sandboxes across configurations that differ only
     * in packages.)
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(ApiServer.class).doNotAcquireClass(DanmuServer.class).build();
    }
}
