/*
 * Click handler for two navigation buttons on MainActivity: kind 0 opens Lista_Fusion and every
 * other kind opens the version screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.sytatec.costorecetas.Lista_Fusion;
import com.sytatec.costorecetas.MainActivity;
import com.sytatec.costorecetas.version;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Used both as the launching context and to start the activity; neither branch finishes it, so
     * Back returns to MainActivity.
     */
    public final MainActivity activity;

    public NavigationClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        MainActivity activity = this.activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, Lista_Fusion.class));
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, version.class));
                return;
        }
    }
}
