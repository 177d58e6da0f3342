/*
 * Accepts any File whose name ends in ".mp3", in any letter case.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import java.io.File;
import java.io.FileFilter;

final class Mp3FileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return file.getName().toLowerCase().endsWith(".mp3");
	}
}
