// Stand-in: the process lifecycle owner.
package androidx.lifecycle;

/**
 * Constructible directly in this stub, unlike AndroidX, whose constructor is private and whose
 * single instance comes from get().
 */
public class ProcessLifecycleOwner implements LifecycleOwner {

    public int startedCounter, resumedCounter;

    public boolean pauseSent, stopSent;

    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
