// Stand-in for AppLovin's resources: the close mark is the framework's close icon.
package com.applovin.sdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int applovin_ic_x_mark = android.R.drawable.ic_menu_close_clear_cancel;

        private drawable() {
        }
    }
}
