// Stand-in for an AppLovin internal dialog owner: b and c are its dialog-button handlers (nothing to do here).
package com.applovin.impl.sdk.b;

import android.content.DialogInterface;

public class DialogOwner {
    public static void b(DialogOwner owner, DialogInterface dialog, int which) {
    }

    public static void c(DialogOwner owner, DialogInterface dialog, int which) {
    }
}
