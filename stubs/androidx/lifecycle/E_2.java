// Stand-in: the process lifecycle owner.
package androidx.lifecycle;

public class E_2 {

    public int a, b;

    public boolean c, d;

    public final u_2 f = new u_2();
}
