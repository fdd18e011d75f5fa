// Stand-in: a Flutter platform view.
package io.flutter.plugin.platform;

public class s_2 {

    public boolean flag;

    public void g(boolean flag) {
        this.flag = flag;
    }
}
