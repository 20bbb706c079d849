// Stand-in for an AppLovin internal dialog owner: b and c are its dialog-button handlers (nothing to do here).
package com.applovin.impl.sdk.b;

import android.content.DialogInterface;

public class b_2 {
    public static void b(b_2 owner, DialogInterface dialog, int which) {
    }

    public static void c(b_2 owner, DialogInterface dialog, int which) {
    }
}
