/*
 * Applies the same per-call gate as the Bugly file bridge, here keyed on
 * FilesBridge.isFilesEnabled("com.swrve") and covering fewer calls. The boolean queries return
 * false, fileGetPath returns an empty string, and the output stream constructor and write throw
 * when access is refused. Only the stream constructor also passes its result through
 * CreativeInfoManager.a.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SwrveFilesBridge {
    public static boolean fileCanRead(final File target) {
        Logger.d("SwrveFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SwrveFilesBridge;->fileCanRead(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.swrve")) {
            // canRead already returns false for a missing or unreadable file, so a refusal looks
            // like an ordinary unreadable file to the caller.
            return target.canRead();
        }
        return false;
    }

    public static boolean fileCanWrite(final File target) {
        Logger.d("SwrveFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SwrveFilesBridge;->fileCanWrite(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.swrve")) {
            return target.canWrite();
        }
        return false;
    }

    public static boolean fileExists(final File target) {
        Logger.d("SwrveFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SwrveFilesBridge;->fileExists(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.swrve")) {
            return target.exists();
        }
        return false;
    }

    public static String fileGetPath(final File target) {
        Logger.d("SwrveFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SwrveFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.swrve")) {
            return target.getPath();
        }

        // An empty string rather than null is returned, so callers that build child paths from the
        // result do not throw a NullPointerException.
        return new String();
    }

    public static boolean fileMkdirs(final File target) {
        Logger.d("SwrveFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SwrveFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.swrve")) {
            return target.mkdirs();
        }
        // When refused, no directories are created, and the false result looks the same as an
        // ordinary mkdirs failure.
        return false;
    }

    // FileOutputStream bridges

    public static FileOutputStream fileOutputStreamCtor(final File file) throws FileNotFoundException {
        Logger.d("SwrveFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SwrveFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        // If files are not enabled - do not create the new FileOutputStream and throw exception
        if (!FilesBridge.isFilesEnabled("com.swrve")) {
            throw new FileNotFoundException();
        }

        // Create the new FileOutputStream and let CreativeInfoManager wrap it if needed
        final FileOutputStream fos = new FileOutputStream(file);

        // The stream is handed to CreativeInfoManager.a together with file.getPath(), and that
        // method's result is what the caller receives.
        return CreativeInfoManager.a("com.swrve", file.getPath(), fos);
    }

    public static void fileOutputStreamWrite(final FileOutputStream target, final byte[] buffer) throws IOException {
        Logger.d("SwrveFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SwrveFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");

        // If files are not enabled - do not write and throw exception
        if (!FilesBridge.isFilesEnabled("com.swrve")) {
            throw new IOException();
        }

        // The check runs before every write, so a stream opened while access was enabled fails
        // once access is turned off.
        target.write(buffer);
    }
}
