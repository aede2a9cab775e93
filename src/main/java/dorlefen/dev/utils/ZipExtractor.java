package dorlefen.dev.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive from the assets into a folder.
 */
public class ZipExtractor {

    /**
     * Creates destDir when missing; entries land under their own names and replace any file
     * already there.
     */
    public void extract(String archiveName, String destDir, Context context) throws IOException {
        File dir = new File(destDir);
        dir.mkdirs();
        ZipInputStream input = new ZipInputStream(context.getAssets().open(archiveName));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = input.getNextEntry()) != null) {
                OutputStream output = new FileOutputStream(new File(dir, entry.getName()));
                try {
                    int length;
                    while ((length = input.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                } finally {
                    output.close();
                }
            }
        } finally {
            input.close();
        }
    }
}
