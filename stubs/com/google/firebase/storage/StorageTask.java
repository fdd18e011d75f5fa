// Stand-in: a Firebase storage task.
package com.google.firebase.storage;

public class StorageTask {

    public boolean ran, finished;

    public void run() {
        ran = true;
    }

    public void finish() {
        finished = true;
    }
}
