// Stand-in for a lifecycle registry: keeps the last event it was sent.
package androidx.lifecycle;

public class u_2 {

    public l_2 last;

    public void e(l_2 event) {
        last = event;
    }
}
