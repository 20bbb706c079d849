// Stand-in for AppLovin AppLovinAdSize (a type only here).
package com.applovin.sdk;

public final class AppLovinAdSize {
    private AppLovinAdSize() {
    }
}
