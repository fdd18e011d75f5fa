// Stand-in: a lifecycle registry.
package androidx.lifecycle;

public class u_2 {

    public l_2 last;

    public void e(l_2 event) {
        last = event;
    }
}
