package app.signals;

import com.google.android.gms.internal.ads.uk2;
import com.google.android.gms.internal.ads.v12;

import java.util.Locale;

public final class LowerCaseFormatProvider implements uk2 {
    public final FormatHolder formatHolder;

    public LowerCaseFormatProvider(FormatHolder formatHolder) {
        this.formatHolder = formatHolder;
    }

    @Override
    public final Object c() {
        String lowerCase = this.formatHolder.format.toLowerCase(Locale.ROOT);
        v12.f(lowerCase);
        return lowerCase;
    }
}
