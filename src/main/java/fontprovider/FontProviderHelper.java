/*
 * Holds the URI from which the font is read.
 */
package fontprovider;

import android.net.Uri;

public class FontProviderHelper {

    public Uri fontUri;
}
