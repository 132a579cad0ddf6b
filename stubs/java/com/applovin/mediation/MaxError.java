/* Stand-in for the AppLovin SDK and its MAX mediation: a MAX error, with the members the app reads; the stand-in makes none. */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
