package plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Holds the engine whose fonts are to be prefetched.
 */
public class FontPrefetcher {

    public FlutterEngine engine;
}
