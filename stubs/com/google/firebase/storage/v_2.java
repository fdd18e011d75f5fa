// Stand-in: a Firebase storage task.
package com.google.firebase.storage;

public class v_2 {

    public boolean ran, finished;

    public void k() {
        ran = true;
    }

    public void a() {
        finished = true;
    }
}
