/*
 * A font URI plus a result code: 0 when the font opened, 1 when not.
 */
package fonts;

import android.net.Uri;

public class FontInfo {

    public Uri uri;

    public int resultCode;
}
