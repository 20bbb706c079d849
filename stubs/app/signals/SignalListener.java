// Stand-in for an ads SDK signals class: a listener for signals.
package app.signals;

public interface SignalListener {
}
