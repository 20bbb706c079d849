// Stand-in for an AppLovin mediation-debugger screen: d is its network-item click handler (nothing to open here).
package com.applovin.impl.mediation.debugger.ui.a;

import com.applovin.impl.mediation.debugger.b.a.a;
import com.applovin.impl.sdk.n_2;

public class c_2 {
    public static void d(c_2 screen, n_2 sdk, a network, com.applovin.impl.mediation.debugger.ui.d.a item,
            com.applovin.impl.mediation.debugger.ui.d.c_2 cell) {
    }
}
