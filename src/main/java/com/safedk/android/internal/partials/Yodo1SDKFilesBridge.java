/*
 * Gates an SDK's file-system calls behind one switch: each static method stands in for one java.io
 * call, takes the receiver as its first argument, and forwards to the real call only while
 * FilesBridge.isFilesEnabled reports access enabled for the package string that every method
 * passes. When the switch is off, query methods return a neutral value (false, 0, an empty string
 * or an empty array), while methods that open or create files throw the checked exception the real
 * call already declares. Streams opened here are then used through fileOutputStreamWrite and
 * fileInputStreamRead, which check the switch again on each call, so a stream opened while access
 * was enabled fails on its next read or write once access is turned off. The single-argument
 * FileOutputStream path passes its new stream through CreativeInfoManager.a and returns whatever
 * that call gives back.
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
import java.io.RandomAccessFile;

/**
 * Provides access to the files module for libs
 */
public class Yodo1SDKFilesBridge {

    // File

    public static boolean fileCanRead(File targetInstance) {
        // Every method first logs its own JVM signature, then asks FilesBridge whether file access
        // is enabled for "com.drateno.android.sdk". When it is disabled, the real File call is never
        // made.
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileCanRead(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.canRead();
        }
        // A disabled check answers false, which is also what canRead reports for a missing or
        // unreadable file, so callers cannot tell denial from absence.
        return false;
    }

    public static boolean fileCanWrite(File targetInstance) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileCanWrite(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.canWrite();
        }
        return false;
    }

    public static boolean fileCreateNewFile(File targetInstance) throws IOException {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        // Creation refuses by throwing an IOException with no message rather than returning false,
        // and createNewFile already declares IOException, so callers' existing catch blocks take
        // the denial path.
        if (!FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            throw new IOException();
        }
        return targetInstance.createNewFile();
    }

    public static boolean fileDelete(File targetInstance) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileDelete(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.delete();
        }
        // False here matches a failed delete, and nothing on disk is touched.
        return false;
    }

    public static boolean fileExists(File targetInstance) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileExists(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.exists();
        }
        return false;
    }

    public static String fileGetName(File targetInstance) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.getName();
        }
        // A new empty string is returned instead of null, so callers that call length() or equals
        // on the name keep working, and the denied name looks like the name of a File built from
        // an empty path.
        return new String();
    }

    public static long fileLength(File targetInstance) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileLength(Ljava/io/File;)J");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.length();
        }
        // Zero is also what length() reports for a file that does not exist, so a denied size is
        // indistinguishable from a missing file.
        return 0;
    }

    public static File[] fileListFiles(File targetInstance) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.listFiles();
        }
        // File.listFiles returns null for a non-directory or on an I/O error, but denial returns
        // an empty array, so code that null-checks the result treats denial as an empty directory
        // rather than a failure.
        return new File[0];
    }

    public static boolean fileMkdir(File targetInstance) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileMkdir(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.mkdir();
        }
        return false;
    }

    public static boolean fileMkdirs(File targetInstance) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.mkdirs();
        }
        // False matches mkdirs failing, and no directory in the path is created, not even the
        // parents.
        return false;
    }

    public static boolean fileRenameTo(File targetInstance, File newPath) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.renameTo(newPath);
        }
        // On denial both paths stay as they were, and the caller sees the same false as a rename
        // the platform refused.
        return false;
    }

    public static boolean fileSetLastModified(File targetInstance, long time) {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileSetLastModified(Ljava/io/File;J)Z");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            return targetInstance.setLastModified(time);
        }
        return false;
    }

    // FileReader

    public static FileReader fileReaderCtor(File file) throws FileNotFoundException {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");
        // FileNotFoundException is what FileReader(File) itself declares, so denial travels
        // through the caller's existing handling for a missing file.
        if (!FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            throw new FileNotFoundException();
        }
        return new FileReader(file);
    }

    // FileWriter

    public static FileWriter fileWriterCtor(File file) throws IOException {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileWriterCtor(Ljava/io/File;)Ljava/io/FileWriter;");
        if (!FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            // FileWriter(File) declares IOException, so denial uses that type instead of
            // FileNotFoundException.
            throw new IOException();
        }
        return new FileWriter(file);
    }

    // FileOutputStream

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            throw new FileNotFoundException();
        }
        // The file is opened, and truncated as FileOutputStream(File) does, before
        // CreativeInfoManager.a sees it; the caller receives what that call returns, which is not
        // necessarily fos itself.
        FileOutputStream fos = new FileOutputStream(file);
        return CreativeInfoManager.a("com.drateno.android.sdk", file.getPath(), fos);
    }

    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            // This overload returns the stream straight from the constructor, without the
            // CreativeInfoManager.a step the single-argument overload uses; with append true,
            // writes go to the end of an existing file instead of truncating it.
            return new FileOutputStream(file, append);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static void fileOutputStreamWrite(FileOutputStream targetInstance, byte[] buffer) throws IOException {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        // Because the switch is checked on every write, an already-open stream starts throwing
        // IOException once access is disabled, and the bytes in buffer are not written.
        if (FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            targetInstance.write(buffer);
        } else {
            throw new IOException();
        }
    }

    // FileInputStream

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(file);
    }

    public static int fileInputStreamRead(FileInputStream targetInstance, byte[] buffer) throws IOException {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[B)I");
        if (!FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            throw new IOException();
        }
        // The result is read's own count: -1 at end of stream, otherwise the number of bytes
        // placed at the start of buffer, which can be fewer than buffer.length.
        return targetInstance.read(buffer);
    }

    // RandomAccessFile

    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {
        Logger.d("Yodo1SDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/Yodo1SDKFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        // The mode string is passed on unchanged, so a mode other than "r", "rw", "rws" or "rwd"
        // fails in the RandomAccessFile constructor only after the access check has passed.
        if (!FilesBridge.isFilesEnabled("com.drateno.android.sdk")) {
            throw new FileNotFoundException();
        }
        return new RandomAccessFile(file, mode);
    }

}
