// Stand-in for the ads transport SDK's encoded payload: its encoding and bytes.
package events;

import format.JsonPayload;

public final class EventPayload {
    public final JsonPayload encoding;
    public final byte[] bytes;

    public EventPayload(JsonPayload encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
