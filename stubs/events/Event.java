// Stand-in for the ads transport SDK's event and its Builder.
package events;

import java.util.Map;

public final class Event {
    public final String name;
    public final long timestamp;
    public final long endTime;
    public final Integer priority;
    public final EventPayload payload;
    public final Map attributes;

    private Event(Builder builder) {
        name = builder.name;
        timestamp = builder.timestamp;
        endTime = builder.endTime;
        priority = builder.priority;
        payload = builder.payload;
        attributes = builder.attributes;
    }

    public static final class Builder {
        public Map attributes;
        public long timestamp;
        public long endTime;
        public Integer priority;
        private String name;
        private EventPayload payload;

        public void setName(String name) {
            this.name = name;
        }

        public void setPayload(EventPayload payload) {
            this.payload = payload;
        }

        public Event build() {
            return new Event(this);
        }
    }
}
