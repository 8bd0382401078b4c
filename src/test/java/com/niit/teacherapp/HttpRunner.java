package com.niit.teacherapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with org.apache.http taken from httpclient (ahead of android-all on the class path), as the
 * app's DefaultHttpClient needs: android-all holds only part of that package.
 */
public class HttpRunner extends RobolectricTestRunner {
    public HttpRunner(Class<?> c) throws InitializationError { super(c); }
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m)).doNotAcquirePackage("org.apache.http.").build();
    }
}
