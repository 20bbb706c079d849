// Stand-in for AppLovin AppLovinSdk (a type only here).
package com.applovin.sdk;

public final class AppLovinSdk {
    private AppLovinSdk() {
    }
}
