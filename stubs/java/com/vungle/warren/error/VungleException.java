/* Stand-in for the Vungle SDK (warren): an error, with the member the app reads; the stand-in makes none. */
package com.vungle.warren.error;

public abstract class VungleException extends Exception {
    public abstract int getExceptionCode();
}
