/*
 * Builds a locale-aware, grouped number format with a chosen range of fraction digits, returning a
 * new instance on every call.
 */
package formats

import java.text.NumberFormat
import java.util.Locale

/** The number format the lists show amounts with: grouped, with the given fraction digits. */
object CurrencyFormats {
    /**
     * The maximum is set before the minimum, so a minimum above it raises the maximum to match,
     * and a negative value counts as zero. For example, with the US locale and 2 for both limits,
     * 1234.5 gives 1,234.50 and 0.125 gives 0.12 under half-even rounding.
     */
    fun numberFormat(locale: Locale, maxDecimals: Int, minDecimals: Int): NumberFormat {
        val format = NumberFormat.getNumberInstance(locale)
        format.maximumFractionDigits = maxDecimals
        format.minimumFractionDigits = minDecimals
        return format
    }
}
