/*
 * Holds the identity strings that backend calls read, exposed to Java as static fields, plus guard
 * helpers that throw when a condition or argument fails. Each check returns normally on success,
 * so callers just place it before the code it protects.
 */
package com.dallalin.secvpn.utils

/**
 * The app's identity for its backend calls: the package name and install id that AppInitializer
 * sets, and the signed-in user's uid.
 */
abstract class AppIdentity {
    companion object {
        @JvmField
        var packageName = ""
        @JvmField
        var uid = ""
        @JvmField
        var iid = ""

        /**
         * The message comes first here and last in the overload below, though both throw the same
         * exception.
         */
        @JvmStatic
        fun checkArgument(message: String?, expression: Boolean) {
            if (!expression) {
                throw java.lang.IllegalArgumentException(message)
            }
        }

       @JvmStatic
       fun checkNotNull(arg: Any?) {
            if (arg == null) {
                throw NullPointerException("Argument must not be null")
            }
        }

        @JvmStatic
        fun checkState(expression: Boolean, message: String?) {
            if (!expression) {
                // A null message becomes the text "null".
                throw IllegalStateException(message.toString())
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkNotNull(arg: Any?, message: Any?) {
            // The message is stringified, so a null message gives the text "null".
            if (arg == null) {
                throw NullPointerException(message.toString())
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, message: String?) {
            if (!expression) {
                throw IllegalArgumentException(message)
            }
        }

    }
}
