// Stand-in for AppLovin's mediation-debugger list cell (a type only here).
package com.applovin.impl.mediation.debugger.ui.d;

public class MediationDebuggerListCell {
}
