// Stand-in for an AppLovin mediation-debugger dialog owner: handleClick is its button handler (nothing to do here).
package com.applovin.impl.mediation.debugger;

import android.content.DialogInterface;

public class DialogClickHandler {
    public static void handleClick(DialogClickHandler owner, DialogInterface dialog, int which) {
    }
}
