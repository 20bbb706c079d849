// Stand-in for the ads SDK's config entry: one value read from the ad config.
package adconfig;

public class ConfigEntry {
    public Object value;
}
