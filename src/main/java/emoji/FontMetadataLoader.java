/*
 * Holds the inputs and callback for loading emoji font metadata. retrieveFontInfo probes the
 * provider's font URI and reports result code 0 if it opens and 1 if it does not; cleanUp drops
 * the callback under the lock.
 */
package emoji;

import android.content.Context;
import android.os.ParcelFileDescriptor;

public class FontMetadataLoader {

    public final Object lock = new Object();

    public common.CompatHelper callback;

    public Context context;

    public fontprovider.FontProviderHelper fontProviderHelper;

    public fonts.FontInfo retrieveFontInfo() {
        fonts.FontInfo fontInfo = new fonts.FontInfo();
        fontInfo.uri = fontProviderHelper.fontUri;
        // The descriptor is opened only to test access, and try-with-resources closes it at once.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(fontInfo.uri, "r")) {
            fontInfo.resultCode = 0;
        } catch (Exception e) {
            // Any failure to open, including a missing file, yields code 1 rather than an
            // exception.
            fontInfo.resultCode = 1;
        }
        return fontInfo;
    }

    public void cleanUp() {
        // Clearing under the lock keeps it from interleaving with other code that synchronizes on
        // the same object.
        synchronized (lock) {
            callback = null;
        }
    }
}
