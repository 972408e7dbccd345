/*
 * Wraps disk and media checks for downloaded content: recursive deletion, storage state, media
 * scanner state, and detecting or renaming files by extension. Each method runs on its own and
 * needs no set-up or shared state. Most failures are logged rather than thrown, so callers learn
 * of them only through the boolean result or not at all.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * Responsible to handle all file operations
 */

public class FileUtilities {

    /**
     * Deletes children before their parent, because File.delete fails on a non-empty directory. A
     * failed delete is only logged and the walk carries on, so a directory can remain after some
     * of its files are gone.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        if (fileOrDirectory.delete()) {
            Log.d("deleteRecursive()", fileOrDirectory.getName() + " Deleted");
        } else {
            Log.d("deleteRecursive()", fileOrDirectory.getName() + " Not Deleted");
        }
    }

    /**
     * Checks if external storage is available for read and write
     */
    public boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount yields false even though it can still be
        // read.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public boolean isMediaStoreReady(Context context) {
        // Asks the media scanner URI for a "volume" column. The result is true only when a first
        // row exists and its volume is non-null, and the cursor is closed on each path.
        Cursor c = context.getContentResolver().query(
                MediaStore.getMediaScannerUri(), new String[]{"volume"},
                null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                String firstVolume = c.getString(c
                        .getColumnIndex("volume"));
                if (firstVolume != null) {
                    c.close();
                    return true;
                }
            }
            c.close();
        }

        return false;
    }

    public boolean isBookDownloaded(String filename, File folder) {
        try {
            File sofFile = new File(folder, filename + ".sof");
            File mp3File = new File(folder, filename + ".mp3");
            // A book counts as downloaded when either form exists, so "song" is found through
            // "song.sof" or "song.mp3".
            return sofFile.exists() || mp3File.exists();
        } catch (Exception e) {
            Log.d("FileUtilities", e.getMessage());
        }
        return false;
    }

    public void renameExtension(File file, String oldExtension, String newExtension) {
        try {
            if (file.getName().endsWith(oldExtension)) {
                // The name is cut at its last dot, not at the length of oldExtension. For example
                // "track.sox" with ".sox" to ".mp3" gives index 5, so the new name is "track.mp3".
                // A matching name with no dot makes substring throw, and the catch below logs it.
                int index = file.getName().lastIndexOf(".");
                String newFileName = file.getName().substring(0, index) + newExtension;
                // The boolean from renameTo is not checked, so a failed rename passes silently.
                file.renameTo(new File(file.getParent() + "/", newFileName));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Fail-FileUtilities", file.getName() + " : Unable to perform Change Extension");
        }
    }

    /**
     * Returns true whenever the path exists, even if some renames below it failed, since the
     * results of the recursive calls are dropped. It returns false only for a missing path or a
     * thrown exception.
     */
    public Boolean changeExtensionRecursive(File fileOrDirectory, String oldExtension, String newExtension) {
        try {
            if (fileOrDirectory.exists()) {

                if (fileOrDirectory.isDirectory()) {
                    Log.d("FileUtilities", "Found Directory : " + fileOrDirectory.getName());

                    File[] list = fileOrDirectory.listFiles();

                    // listFiles returns null on an I/O error or when the path is not a directory;
                    // a truly empty directory gives an empty array and simply returns true.
                    if (list != null) {
                        for (File file : list) {
                            changeExtensionRecursive(file, oldExtension, newExtension);
                        }

                    } else {
                        Log.d("Fail-FileUtilities", "Empty Directory : " + fileOrDirectory.getName());
                    }

                } else if (fileOrDirectory.isFile()) {
                    renameExtension(fileOrDirectory, oldExtension, newExtension);
                }
                return true;

            } else {
                Log.d("Fail-FileUtilities", fileOrDirectory.getName() + " does not exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Fail-FileUtilities", fileOrDirectory.getName() + " : Unable to perform Change Extension");
        }
        return false;
    }
}
