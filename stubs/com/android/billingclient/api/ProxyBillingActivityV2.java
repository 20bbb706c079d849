// Stand-in for Google Play Billing ProxyBillingActivityV2 (N: the receiver of the external-offer result).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver N;
}
