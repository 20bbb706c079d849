// Stand-in for Play services TaskCompletionSource (only handed on here).
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
}
