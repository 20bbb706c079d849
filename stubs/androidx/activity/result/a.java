// Stand-in for androidx.activity ActivityResult as SDK-internal code reads it: a = result code, b = data.
package androidx.activity.result;

import android.content.Intent;

public final class a {
    public int a;
    public Intent b;
}
