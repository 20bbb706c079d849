// Stand-in for a Google Mobile Ads internal type: an object holding a value in l.
package com.google.android.gms.internal.ads;

public class ap0 {
    public Object l;
}
