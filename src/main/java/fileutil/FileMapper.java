/*
 * Memory-maps the whole content behind a URI read-only, returning null when it cannot be opened or
 * mapped.
 */
package fileutil;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileMapper {

    public static MappedByteBuffer mmap(Context context, Uri uri) {
        // Closing the stream closes the descriptor, while a mapping stays valid after its channel
        // is closed.
        try (FileInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(context.getContentResolver().openFileDescriptor(uri, "r"))) {
            FileChannel channel = stream.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            // Callers must check for null; no exception reaches them.
            return null;
        }
    }
}
