// Stand-in for a Google Mobile Ads internal type: a provider of one product.
package com.google.android.gms.internal.ads;

public interface dl2 extends fl2 {
}
