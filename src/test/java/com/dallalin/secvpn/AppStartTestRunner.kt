package com.dallalin.secvpn

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric's runner, with the manifest's content providers installed before
 * Application.onCreate as Android does: androidx.startup's InitializationProvider then runs the
 * app's initializers at start, in each test as in a new process. Tests that start the app as the
 * device does use it.
 */
class AppStartTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        // androidx.startup remembers what it ran in a static; each test is a new process start.
        sandbox.robolectricClassLoader.loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
