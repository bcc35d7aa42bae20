/*
 * Keeps every other Robolectric class-loading setting and only adds org.apache.http. to the
 * packages the sandbox leaves to the ordinary class loader.
 */
package ixnenix.approvalsystem;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the app's Apache HttpClient 4.5 taken whole from the class path: android-all
 * holds a few older org.apache.http classes (its SSLSocketFactory among them) that would otherwise
 * stand in for the library's own and break its HTTPS connections.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The trailing dot limits the match to that package and its subpackages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
