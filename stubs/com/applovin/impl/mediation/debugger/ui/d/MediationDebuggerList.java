// Stand-in for AppLovin's mediation-debugger list: a is its item-click listener.
package com.applovin.impl.mediation.debugger.ui.d;

public class MediationDebuggerList {
    public interface a {
        void onClick(com.applovin.impl.mediation.debugger.ui.d.a item, MediationDebuggerListCell cell);
    }
}
