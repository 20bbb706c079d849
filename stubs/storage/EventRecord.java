// Stand-in for the ads transport SDK's stored event: its row id, session and event.
package storage;

import events.Event;
import events.EventSession;

public final class EventRecord {
    public final long id;
    public final EventSession session;
    public final Event event;

    public EventRecord(long id, EventSession session, Event event) {
        this.id = id;
        this.session = session;
        this.event = event;
    }
}
