/*
 * Wraps java.io file work: reading a whole file into bytes, writing a string to a file, copying a
 * file or an app asset, deleting files or directory trees, and measuring sizes. Writes and copies
 * replace any existing target content, because FileOutputStream opens without append. The
 * recursive helpers walk listFiles() depth-first: deleteRecursive empties a directory before
 * removing it, and getDirectorySize sums file lengths through nested folders. formatFileSize only
 * turns a number into display text and touches no file.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {

	public static byte[] readFileBytes(String path) throws IOException {
		File file = new File(path);
		FileInputStream inputStream = new FileInputStream(file);
		try {
			byte[] body = new byte[inputStream.available()];
			//read方法是按字节读取，并不能保证一次就读到多字节文件的全部。
			inputStream.read(body);
			return body;
		} finally {
			inputStream.close();
		}
	}

	public static void writeStringToFile(String fileName, String content) throws IOException {
		File file = new File(fileName);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// Missing parent folders are created first so that this open does not fail on them; the
		// content bytes use the platform default charset.
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes());
		} finally {
			out.close();
		}
	}

	/**
	 * 获取文件大小
	 * 
	 * @param size
	 *            大小
	 * @param type
	 *            0 以B为单位,1 以K为单位,2 以M为单位
	 * @return 文件大小
	 */
	public static String formatFileSize(long size, int type) {
		// type names the unit that size is already in; each branch divides by a power of 1024 and
		// moves one unit up. Example: 1536 with type 0 becomes 1.5 after dividing by 1024 and
		// prints as "1.50K", because "#.00" keeps two decimals.
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (type == 0) {
			if (size == 0)
				return "0.00B";
			else if (size < 1024)
				fileSizeString = df.format((double) size) + "B";
			else if (size < 1048576)
				fileSizeString = df.format((double) size / 1024) + "K";
			else if (size < 1073741824)
				fileSizeString = df.format((double) size / 1048576) + "M";
			else
				fileSizeString = df.format((double) size / 1073741824) + "G";
		} else if (type == 1) {
			if (size == 0)
				return "0.00K";
			else if (size < 1024)
				fileSizeString = df.format((double) size) + "K";
			else if (size < 1048576)
				fileSizeString = df.format((double) size / 1024) + "M";
			else if (size < 1073741824)
				fileSizeString = df.format((double) size / 1048576) + "G";
			else
				fileSizeString = df.format((double) size / 1073741824) + "T";
		} else if (type == 2) {
			// With type 2, sizes of 1073741824 or more match no branch and the empty string is
			// returned, as it is for any type other than 0, 1 or 2.
			if (size == 0)
				return "0.00M";
			else if (size < 1024)
				fileSizeString = df.format((double) size) + "M";
			else if (size < 1048576)
				fileSizeString = df.format((double) size / 1024) + "G";
			else if (size < 1073741824)
				fileSizeString = df.format((double) size / 1048576) + "T";
		}
		return fileSizeString;

	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 * @return boolean
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		// False when the source does not exist or an exception is thrown.
		boolean result = false;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						// Copies in 1444-byte chunks and prints the running byte total after each
						// one; result becomes true only after both streams close without an
						// exception.
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
				result = true;
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 递归删除文件或文件夹
	 * 
	 * @param file
	 *            要删除的文件或文件夹
	 */
	public static boolean deleteRecursive(File file) {
		// Returns false for null or missing input and also after deleting a plain file; returns
		// true for an empty directory and for a non-empty one, whatever the children's delete
		// results were.
		boolean result = true;
		if (file == null || !file.exists()) {
			result = false;
			return result;
		} else {
			if (file.isFile()) {
				file.delete();
				result = false;
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files == null || files.length == 0) {
					file.delete();
					return true;
				}
				// Children go first because File.delete can only remove a directory once it is
				// empty.
				for (int i = 0; i < files.length; i++) {
					deleteRecursive(files[i]);
				}
				file.delete();
			}
		}
		return result;

	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 *            文件路径
	 * @return 文件存在时为 true
	 */
	public static boolean deleteFile(String path) {
		boolean result = false;
		if (TextUtils.isEmpty(path)) {
			return result;
		}

		File file = new File(path);
		// Returns true whenever the path existed, even if delete() did not succeed.
		if (file != null && file.exists()) {
			file.delete();
			result = true;
		}
		return result;

	}

	/**
	 * 清空文件夹
	 * 
	 * @param file
	 *            文件夹
	 */
	public static boolean clearDirectory(File file) {
		boolean result = true;
		if (file == null || !file.exists()) {
			return false;
		}
		// Deletes the contents but keeps the directory itself; a plain file is left alone and the
		// method still returns true.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				deleteRecursive(files[i]);
			}
		}
		return result;

	}

	/**
	 * 获取文件大小
	 */
	public static long getFileSize(String fileName) {
		File file = new File(fileName);
		if (file.exists() && file.isFile()) {
			return file.length();
		}
		return 0;
	}
	
	public static void copyAssetToFile(Context context, String strFile, String strDstPath) throws IOException {
		InputStream in = context.getAssets().open(strFile);
		try {
			File file = new File(strDstPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			OutputStream myOutput = new FileOutputStream(strDstPath);
			try {
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				// Copies 1KB chunks until read returns zero or -1; the destination stream
				// truncates the file, so any older content is replaced.
				int length = in.read(buffer);
				while (length > 0) {
					myOutput.write(buffer, 0, length);
					length = in.read(buffer);
				}
				// Close the streams
				myOutput.flush();
			} finally {
				myOutput.close();
			}
		} finally {
			in.close();
		}
	}


	/**
	 * 获取文件或文件夹大小
	 */
	public static long getPathSize(String path) {
		long size = 0L;
		try {
			File file = new File(path);
			// A missing path is not a directory, and File.length gives 0 for it; on an exception,
			// the trace is printed and size is still 0.
			if (file.isDirectory()) {
				size = getDirectorySize(file);
			} else {
				size = file.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 获取文件夹大小
	 */
	private static long getDirectorySize(File f) {
		long size = 0;
		// listFiles returns null when the folder cannot be listed, which adds nothing to the
		// total.
		File[] flist = f.listFiles();
		if (flist != null) {
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getDirectorySize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		}
		return size;

	}
}
