/*
 * Keeps a config entry's value, cast to String, as the format name.
 */
package app.signals;

public final class FormatHolder {
    public final String format;

    public FormatHolder(adconfig.ConfigEntry entry) {
        this.format = (String) entry.value;
    }
}
