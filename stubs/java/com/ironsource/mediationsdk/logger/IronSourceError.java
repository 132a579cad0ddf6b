/* Stand-in for the IronSource (LevelPlay) SDK: an error. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    /**
     * Unlike the SDK's class, no getErrorMessage() here.
     */
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
