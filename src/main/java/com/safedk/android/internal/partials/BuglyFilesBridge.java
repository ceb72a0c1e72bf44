/*
 * Routes Bugly's file, reader, writer and stream calls through
 * FilesBridge.isFilesEnabled("com.tencent.bugly"), which is checked again on every call rather
 * than once. Each method logs its own signature and then either makes the real call or, when the
 * check fails, gives back a neutral value (false, an empty string, 0, an empty array) or throws
 * the IOException subtype that the original call declares. Because the check runs per call, a
 * reader or stream opened while access was enabled starts throwing on read or write once access is
 * disabled. Two constructors also hand the new stream and its path to CreativeInfoManager.a.
 * printWriterCtor is the only method with no check.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class BuglyFilesBridge {

    // File.<method> bridges

    public static boolean fileCanExecute(final File target) {
        // When access is refused this returns false, the same answer canExecute gives for a
        // missing file, so callers see a non-executable file rather than an error.
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileCanExecute(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.canExecute();
        }
        return false;
    }

    public static boolean fileCanRead(final File target) {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileCanRead(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.canRead();
        }
        return false;
    }

    public static boolean fileCanWrite(final File target) {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileCanWrite(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.canWrite();
        }
        return false;
    }

    /**
     * Refusal throws a bare IOException instead of returning false, because a false result from
     * createNewFile already means the file existed, and callers must be able to tell the two cases
     * apart.
     */
    public static boolean fileCreateNewFile(final File target) throws IOException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.createNewFile();
        }
        throw new IOException();
    }

    public static boolean fileDelete(final File target) {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileDelete(Ljava/io/File;)Z");
        // When refused, nothing is removed and false comes back, which the caller cannot tell
        // apart from an ordinary failed delete.
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.delete();
        }
        return false;
    }

    public static boolean fileExists(final File target) {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileExists(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.exists();
        }
        return false;
    }

    public static String fileGetName(final File target) {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.getName();
        }

        // An empty string rather than null is returned, so callers that concatenate or compare the
        // name do not hit a NullPointerException when access is off.
        return new String();
    }

    public static String fileGetPath(final File target) {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.getPath();
        }

        return new String();
    }

    public static long fileLength(final File target) {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileLength(Ljava/io/File;)J");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.length();
        }

        // 0L matches what length() reports for a file that does not exist.
        return 0L;
    }

    public static File[] fileListFiles(final File target) {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.listFiles();
        }

        // An empty array is returned rather than null, so a caller iterating the result sees an
        // empty directory instead of crashing.
        return new File[] {};
    }

    public static boolean fileMkdirs(final File target) {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.mkdirs();
        }
        return false;
    }

    // FileReader bridges

    public static FileReader fileReaderCtor(final File file) throws FileNotFoundException {
        // Refusal throws FileNotFoundException, the checked type the FileReader constructor
        // declares, so the caller's existing catch blocks already handle it.
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return new FileReader(file);
        }

        throw new FileNotFoundException();
    }

    public static FileReader fileReaderCtor(final String fileName) throws FileNotFoundException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileReaderCtor(Ljava/lang/String;)Ljava/io/FileReader;");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return new FileReader(fileName);
        }

        throw new FileNotFoundException();
    }

    public static int fileReaderRead(final FileReader target, final char[] buffer) throws IOException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileReaderRead(Ljava/io/FileReader;[C)I");
        // The check runs on every read, so a reader created while access was enabled throws
        // IOException on its next read after access is turned off.
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            return target.read(buffer);
        }

        throw new IOException();
    }

    // FileWriter bridges

    public static FileWriter fileWriterCtor(final File file, final boolean append) throws IOException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileWriterCtor(Ljava/io/File;Z)Ljava/io/FileWriter;");
        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            // The append flag is passed through unchanged; refusal throws a plain IOException,
            // which matches what FileWriter's constructor declares.
            return new FileWriter(file, append);
        }

        throw new IOException();
    }

    // PrintWriter bridges

    public static PrintWriter printWriterCtor(final Writer writer) {
        // This method has no isFilesEnabled check, so a PrintWriter is always built around
        // whatever writer is passed in.
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        return new PrintWriter(writer);
    }

    // FileOutputStream bridges

    public static FileOutputStream fileOutputStreamCtor(final File file) throws FileNotFoundException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        // If files are not enabled - do not create the new FileOutputStream and throw exception
        if (!FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            throw new FileNotFoundException();
        }

        // Create the new FileOutputStream and let CreativeInfoManager wrap it if needed
        final FileOutputStream fos = new FileOutputStream(file);

        // The caller receives whatever CreativeInfoManager.a returns for this package, path and
        // stream, which may be a different object from fos.
        return CreativeInfoManager.a("com.tencent.bugly", file.getPath(), fos);
    }

    public static FileOutputStream fileOutputStreamCtor(final File file, final boolean append) throws FileNotFoundException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");

        // If files are not enabled - do not create the new FileOutputStream and throw exception
        if (!FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            throw new FileNotFoundException();
        }

        // This append overload returns the raw stream directly, without passing it through
        // CreativeInfoManager.a as the single-argument overload does.
        return new FileOutputStream(file, append);
    }

    public static void fileOutputStreamWrite(final FileOutputStream target, final byte[] buffer) throws IOException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");

        // If files are not enabled - do not write and throw exception
        if (!FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            throw new IOException();
        }

        // The check runs before each write, so a stream opened earlier is refused once access is
        // disabled.
        target.write(buffer);
    }

    // FileInputStream bridges

    public static FileInputStream fileInputStreamCtor(final File file) throws FileNotFoundException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");

        if (!FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            throw new FileNotFoundException();
        }

        // The stream is returned as opened, with no CreativeInfoManager call, unlike the String
        // overload below.
        return new FileInputStream(file);
    }

    public static FileInputStream fileInputStreamCtor(final String path) throws FileNotFoundException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");

        // Checked before the file is opened, so a refusal leaves no stream open
        if (!FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            throw new FileNotFoundException();
        }

        final FileInputStream fileInputStream = new FileInputStream(path);

        // The value returned by CreativeInfoManager.a is not used; the caller gets the stream this
        // method opened itself.
        CreativeInfoManager.a("com.tencent.bugly", fileInputStream, path);

        return fileInputStream;
    }

    public static int fileInputStreamRead(final FileInputStream target, final byte[] buffer) throws IOException {
        Logger.d("BuglyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BuglyFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[B)I");

        if (FilesBridge.isFilesEnabled("com.tencent.bugly")) {
            // As with the reader, the check runs on every read call rather than once when the
            // stream is opened.
            return target.read(buffer);
        }

        throw new IOException();
    }
}
