// Stand-in for the ads transport SDK's transport context the events belong to.
package events;

public final class EventSession {
}
