/*
 * Extracts every entry of a zip archive into a folder, keeping each entry's relative path.
 */
package com.brabefen.xiyou.http.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

	// 解压zip文件的每一项到folderPath目录下，不是zip文件时抛出异常
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		File folder = new File(folderPath);
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					// A directory entry only creates its folder and has no data to copy.
					out.mkdirs();
					continue;
				}
				// Parents are made here because a file entry such as sub/x.txt may come with no
				// sub/ entry.
				out.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buffer = new byte[8192];
					int len;
					// Copies in 8 KB chunks until read returns -1 at the end of the entry.
					while ((len = in.read(buffer)) > 0) {
						os.write(buffer, 0, len);
					}
				} finally {
					in.close();
					os.close();
				}
			}
		} finally {
			// Done in finally so the archive is closed even when an entry fails part way.
			zf.close();
		}
	}
}
