// Stand-in for androidx.activity ActivityResultCallback as SDK-internal code implements it.
package androidx.activity.result;

public interface b_2 {
    void a(Object result);
}
