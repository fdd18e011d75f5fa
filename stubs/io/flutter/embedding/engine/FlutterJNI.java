// Stand-in: the Flutter engine's JNI bridge.
package io.flutter.embedding.engine;

public class FlutterJNI {

    public boolean fontManagerPrefetched;

    /**
     * Only records the call; the real method calls into native engine code.
     */
    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }
}
