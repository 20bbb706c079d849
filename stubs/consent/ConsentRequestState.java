// Stand-in for the UMP consent state: a lock and whether a consent request is in progress.
package consent;

public class ConsentRequestState {
    public final Object lock = new Object();
    public boolean requestInProgress;
}
