/*
 * Runs each test under Robolectric with a class-loader configuration made for that test method
 * alone, so every test gets a fresh sandbox and its own copies of the app's statics. Classes of
 * the server package are never loaded by a sandbox, so one copy of them serves every test in the
 * JVM.
 */
package net.solmerix.android.gwenty;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with each test in a sandbox of its own (the app keeps its state in statics, so each test
 * starts as a fresh process does) and the game-server stand-in shared by all sandboxes of the JVM.
 */
public class PhoneRunner extends RobolectricTestRunner {

	public PhoneRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The excluded class name is built from the test's class and method, which makes each
		// method's configuration different; Robolectric reuses a sandbox only for an equal
		// configuration, so no two tests share one.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("server.")
				.doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName()).build();
	}
}
