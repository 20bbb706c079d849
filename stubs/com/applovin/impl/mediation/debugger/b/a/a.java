// Stand-in for AppLovin's mediation-debugger network model (a type only here).
package com.applovin.impl.mediation.debugger.b.a;

public class a {
}
