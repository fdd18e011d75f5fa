package typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import fonts.FontInfo;

public class TypefaceFactory {

    public static final TypefaceFactory impl = new TypefaceFactory();

    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        if (fonts.length == 0) {
            return null;
        }
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
            return Typeface.create(new Typeface.Builder(descriptor.getFileDescriptor()).build(), style);
        } catch (Exception e) {
            return null;
        }
    }
}
