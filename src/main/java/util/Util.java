/*
 * Logging and font-parsing helpers. log formats its message and writes it as a warning for level 2
 * and as debug otherwise. readMetadata scans a font's table directory for the metadata table and
 * returns a view of its bytes.
 */
package util;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Util {

    public static void log(int level, String tag, String format, Object[] args) {
        String message = String.format(format, args);
        if (level == 2) {
            Log.w(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public static ByteBuffer readMetadata(ByteBuffer font) throws IOException {
        // Reads the table count from the header; the & 0xFFFF makes it unsigned, so counts above
        // 32767 stay positive.
        int numTables = font.getShort(4) & 0xFFFF;
        for (int i = 0; i < numTables; i++) {
            // Records are 16 bytes each after a 12-byte header: record 0 starts at 12, record 1 at
            // 28.
            int record = 12 + 16 * i;
            if (font.getInt(record) == 0x6D657461) { // "meta"
                ByteBuffer table = font.duplicate();
                // The fields at +8 and +12 give the table's offset and length within the font.
                table.position(font.getInt(record + 8));
                table.limit(table.position() + font.getInt(record + 12));
                // The slice shares the font's bytes and starts at index 0 at the table start, and
                // the original buffer's position stays as it was.
                return table.slice();
            }
        }
        // Reached when no record matches, including a font with zero tables.
        throw new IOException("Cannot read metadata.");
    }
}
