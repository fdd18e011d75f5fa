// Stand-in for the Flutter engine's JNI bridge: records that a font prefetch was asked.
package io.flutter.embedding.engine;

public class FlutterJNI {

    public boolean fontManagerPrefetched;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }
}
