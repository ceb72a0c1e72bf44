package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Each method wraps one file call made on behalf of the "com.tendcloud.tenddata" package. It logs
 * first and then checks FilesBridge.isFilesEnabled, so the log line is written whether or not
 * access is allowed.
 */
public class TalkingDataFilesBridge {

	/**
	 * When access is off, this reports false, the same as an unreadable file.
	 */
	public static boolean fileCanRead(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileCanRead(Ljava/io/File;)Z");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.canRead();
        }
		
		// default value when file access is denied
        return false;
	}
	
	public static boolean fileCanWrite(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileCanWrite(Ljava/io/File;)Z");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.canWrite();
        }
		
		// default value when file access is denied
        return false;
	}
	
	/**
	 * Unlike the boolean checks, this one throws IOException when access is off rather than
	 * returning false, so callers see the failure in the same way as a real create error.
	 */
	public static boolean fileCreateNewFile(File targetInstance) throws IOException {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
		if (!FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
			throw new IOException();
        }
		
		return targetInstance.createNewFile();
	}
	
	public static boolean fileDelete(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileDelete(Ljava/io/File;)Z");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.delete();
        }
		
		// default value when file access is denied
        return false;
	}
	
	public static boolean fileExists(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileExists(Ljava/io/File;)Z");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.exists();
        }
		
		// default value when file access is denied
        return false;
	}
	
	/**
	 * When access is off this returns an empty string, never null. Callers cannot tell a denied
	 * call from a file with an empty name.
	 */
	public static String fileGetName(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.getName();
        }
		
		// default behavior of pretending that we encountered an error return the same as a file with no name
        return new String();
	}
	
	public static String fileGetPath(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.getPath();
        }
		
		// default behavior of pretending that we encountered an error return the same as a file with no name
        return new String();
	}
	
	/**
	 * Returns 0 when access is off, which reads the same as an empty or missing file.
	 */
	public static long fileLength(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileLength(Ljava/io/File;)J");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.length();
        }
		
		// default value when file access is denied
        return 0;
	}
	
	/**
	 * When access is off this returns an empty array, never null. File.list() itself may return
	 * null, so callers must still handle both.
	 */
	public static String[] fileList(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.list();
        }
		
		// default behavior of pretending that we encountered an error return the same as a file with no strings
        return new String[]{};
	}
	
	/**
	 * When denied this returns an empty array, never null. The allowed path can still return null
	 * for a non-directory.
	 */
	public static File[] fileListFiles(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.listFiles();
        }
		
		// default behavior of pretending that we encountered an error return the same as a file with no files
        return new File[]{};
	}
	
	public static File[] fileListFiles(File targetInstance, FileFilter filter) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileListFiles(Ljava/io/File;Ljava/io/FileFilter;)[Ljava/io/File;");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.listFiles(filter);
        }
		
		// default behavior of pretending that we encountered an error return the same as a file with no files
        return new File[]{};
	}
	
	public static boolean fileMkdirs(File targetInstance) {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
            return targetInstance.mkdirs();
        }
		
		// default value when file access is denied
        return false;
	}
	
	/**
	 * The denied case throws FileNotFoundException, so callers' existing missing-file handling
	 * covers it.
	 */
	public static FileReader fileReaderCtor(String filename) throws FileNotFoundException {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileReaderCtor(Ljava/lang/String;)Ljava/io/FileReader;");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
			return new FileReader(filename);
		}
		
		// file is not allowed to be read
		throw new FileNotFoundException();
	}
	
	/**
	 * The stream is opened before being passed to CreativeInfoManager.a, and the caller receives
	 * whatever that call returns, which may not be the original stream.
	 */
	public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// The path is taken from the File argument, so a null file fails earlier in the
			// FileOutputStream constructor.
			return CreativeInfoManager.a("com.tendcloud.tenddata", file.getPath(), fileOutputStream);
		}
		
		// file denied open for writing - send an exception to the app to mimic file not found
		throw new FileNotFoundException();
	}
	
	/**
	 * The check is repeated on every write, so a stream opened while access was on fails with
	 * IOException once access turns off.
	 */
	public static void fileOutputStreamWrite (FileOutputStream targetInstance, byte[] buffer, int offset, int count) throws IOException {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
			targetInstance.write(buffer, offset, count);
			return;
		}
		
		// file denied for writing - send an exception to the app
		throw new IOException();
	}
	
	public static void fileOutputStreamWrite (FileOutputStream targetInstance, byte[] buffer) throws IOException {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
			targetInstance.write(buffer);
			return;
		}
		
		// file denied for writing - send an exception to the app
		throw new IOException();
	}
	
	/**
	 * Reads have no per-call wrapping here, unlike output streams; only the open and the buffer
	 * read are gated.
	 */
	public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
			return new FileInputStream(file);
		}

		// file not allowed to read - send an exception to the app to mimic file not found
		throw new FileNotFoundException();
	}
	
	/**
	 * Like writes, each read checks access again, so a stream opened earlier stops working once
	 * access is denied.
	 */
	public static int fileInputStreamRead (FileInputStream targetInstance, byte[] buffer) throws IOException {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[B)I");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
			return targetInstance.read(buffer);
		}
		
		// file not allowed to read - send an exception to the app
		throw new IOException();
	}

	
	/**
	 * Any mode, including read-only, is refused with FileNotFoundException when access is off.
	 */
	public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {
		Logger.d("TalkingDataFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TalkingDataFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
		if (FilesBridge.isFilesEnabled("com.tendcloud.tenddata")) {
			return new RandomAccessFile(file, mode);
		}

		// file not allowed to read - send an exception to the app to mimic file not found
		throw new FileNotFoundException();
	}
	
}
