// Stand-in for a Google Mobile Ads internal type: a product built from an ad dependency.
package com.google.android.gms.internal.ads;

public final class ak1 {
    public final common.AdDependency a;

    public ak1(common.AdDependency dependency) {
        this.a = dependency;
    }
}
