// Stand-in: the Flutter engine.
package io.flutter.embedding.engine;

/**
 * Unlike the real FlutterEngine, this stub needs no Context to construct.
 */
public class FlutterEngine {

    public final FlutterJNI jni = new FlutterJNI();
}
