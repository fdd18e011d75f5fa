// Stand-in for a Flutter platform view: keeps the flag it is given.
package io.flutter.plugin.platform;

public class s_2 {

    public boolean flag;

    public void g(boolean flag) {
        this.flag = flag;
    }
}
