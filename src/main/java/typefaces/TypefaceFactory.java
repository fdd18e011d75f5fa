/*
 * Builds a Typeface from the first font's URI and applies the requested style, returning null when
 * the file cannot be opened or built.
 */
package typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import fonts.FontInfo;

public class TypefaceFactory {

    public static final TypefaceFactory impl = new TypefaceFactory();

    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        // Only fonts[0] is used; an empty array throws ArrayIndexOutOfBoundsException inside the
        // resource expression, which the catch turns into null.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
            Typeface typeface = new Typeface.Builder(descriptor.getFileDescriptor()).build();
            // Typeface.create derives the styled variant from the built face.
            return typeface == null ? null : Typeface.create(typeface, style);
        } catch (Exception e) {
            return null;
        }
    }
}
