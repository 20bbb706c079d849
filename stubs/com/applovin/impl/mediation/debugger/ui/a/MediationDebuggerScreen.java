// Stand-in for an AppLovin mediation-debugger screen: d is its network-item click handler (nothing to open here).
package com.applovin.impl.mediation.debugger.ui.a;

import com.applovin.impl.mediation.debugger.b.a.a;
import com.applovin.impl.sdk.CoreSdk;

public class MediationDebuggerScreen {
    public static void d(MediationDebuggerScreen screen, CoreSdk sdk, a network, com.applovin.impl.mediation.debugger.ui.d.a item,
            com.applovin.impl.mediation.debugger.ui.d.MediationDebuggerListCell cell) {
    }
}
