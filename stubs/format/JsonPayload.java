// Stand-in for the ads transport SDK's payload encoding, known by its name.
package format;

public final class JsonPayload {
    public final String name;

    public JsonPayload(String name) {
        this.name = name;
    }
}
