/*
 * Writes a small file into DCIM/Camera under the emulated external storage and turns it into a
 * content URI through FileProvider with the app's authority. It then checks the scheme, the
 * reported MIME type and that reading the URI gives back exactly the written bytes. getUriForFile
 * throws when no configured root covers the file, so the test also shows that the provider's paths
 * include this folder.
 */
package us.renbenix.share.core;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PgShareFileProviderTest {

    @Test
    public void givesContentUriServingSavedPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The result is ignored, so a folder that already exists does not stop the test.
        dir.mkdirs();
        File picture = new File(dir, "IMG_1.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }

        Uri uri = FileProvider.getUriForFile(context, "us.renbenix.icecream.fileprovider", picture);
        assertEquals("content", uri.getScheme());
        // FileProvider takes the type from the file's extension, so the ".jpg" name is what yields
        // image/jpeg here.
        assertEquals("image/jpeg", context.getContentResolver().getType(uri));
        // Read through the descriptor: closing ContentResolver's stream trips Robolectric's
        // ParcelFileDescriptor shadow on Java 17 (module access).
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        try (InputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            // The buffer is one byte larger than the data, so a read that returns bytes.length
            // shows that this read found no byte beyond the written ones.
            byte[] read = new byte[bytes.length + 1];
            assertEquals(bytes.length, in.read(read));
            assertArrayEquals(bytes, java.util.Arrays.copyOf(read, bytes.length));
        }
    }
}
