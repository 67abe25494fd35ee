package com.vellavik.blurphotoeditor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import promo.PromoServer;

/**
 * Robolectric with the promotion stand-in server up. org.apache.http comes from httpclient, not
 * from the old classes inside android-all; PromoServer is shared with the runner, not copied.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // Runs once per test class before its tests. A start failure fails that class's setup.
            PromoServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Left to the parent class loader, so tests and the running server share one PromoServer
        // class. Changing PromoServer.root in a test therefore reaches the server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("promo")
                .build();
    }
}
