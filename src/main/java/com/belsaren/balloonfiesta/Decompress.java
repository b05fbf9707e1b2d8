/*
 * Extracts a zip archive into the location folder, keeping each entry's relative path. Entries are
 * read in order through one 4 KB buffer, and read returns -1 at the end of the current entry, not
 * of the whole archive.
 */
package com.belsaren.balloonfiesta;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip file into a folder, making the folders that the entries need.
 */
public class Decompress {
	private String zipFile;
	private String location;

	public Decompress(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[4096];
			ZipEntry ze;

			while((ze = zin.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + ze.getName());

				File out = new File(location, ze.getName());

				if(ze.isDirectory()) {
					out.mkdirs();
					continue;
				}

				// A file entry can come before any entry for its folder, so the parent folders are
				// made before the output file is opened.
				out.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(out);
				try {
					int len;
					while((len = zin.read(buffer)) != -1) {
						fout.write(buffer, 0, len);
					}
				} finally {
					fout.close();
				}
			}
		} finally {
			zin.close();
		}
	}
}
