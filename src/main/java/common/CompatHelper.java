/*
 * Combines static assertion and name-truncation helpers with abstract callbacks for loaded or
 * failed emoji metadata.
 */
package common;

public abstract class CompatHelper {

    public static void hardAssert(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static String sectionName(String name) {
        // Keeps at most 127 characters: a 200-character name becomes its first 127.
        return name.length() <= 127 ? name : name.substring(0, 127);
    }

    public abstract void onLoaded(core.EmojiMetadata metadata);

    public abstract void onFailed(Throwable error);
}
