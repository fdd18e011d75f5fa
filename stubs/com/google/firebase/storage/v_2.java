// Stand-in for a Firebase storage task: records that it was run and finished.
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
