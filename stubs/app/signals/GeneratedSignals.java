// Stand-in for an ads SDK signals class: the signals a task generated.
package app.signals;

public interface GeneratedSignals {
}
