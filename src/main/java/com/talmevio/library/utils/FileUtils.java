/*
 * Deletes the file, or empty directory, at path and returns File.delete's result. The result is
 * false when nothing was removed.
 */
package com.talmevio.library.utils;

import java.io.File;

public class FileUtils
{
	public static boolean deleteFile(String path)
	{
		return new File(path).delete();
	}
}
