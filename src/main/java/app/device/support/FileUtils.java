/*
 * Gives the app's files folder as an absolute path and reads a whole file into a UTF-8 string, one
 * 1024-byte buffer at a time.
 */
package app.device.support;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    /** The app's files folder. */
    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The file's text, "" when it can't be read. */
    public static String readText(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read answers -1 at the end of the file, which ends the loop; each chunk is copied by
            // its real length n.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any IOException, a missing file included, answers "", so a caller can't tell an
            // empty file from an unreadable one.
            return "";
        }
    }
}
