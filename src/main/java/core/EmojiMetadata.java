/*
 * Pairs a loaded Typeface with the buffer holding its font's metadata bytes.
 */
package core;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

public class EmojiMetadata {

    public Typeface typeface;

    public ByteBuffer metadata;

    public EmojiMetadata(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
