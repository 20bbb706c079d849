// Stand-in for AppLovin's internal SDK object (a type only here).
package com.applovin.impl.sdk;

public class CoreSdk {
}
