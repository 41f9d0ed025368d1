/*
 * A java.io.FileFilter that accepts every directory and passes any other file to
 * FileUtils.processFile with the wrapped FileSelector.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.filter.FileSelector;

import java.io.File;
import java.io.FileFilter;

class ExtensionFileFilter implements FileFilter {

	ExtensionFileFilter(FileSelector fileSelector) {
		super();
		filter = fileSelector;
	}

	public boolean accept(File file) {
		if (DebugLog.verbose) {}
		boolean result  = file.isDirectory();
		// With DebugLog.verbose set, the selector is skipped and only directories are accepted.
		if (!DebugLog.verbose) {
			if (!result) {
				result = FileUtils.processFile(file, filter);
				if (DebugLog.verbose) {
					return result;
				}
				if (!result) {
					return false;
				}
			}
			result = true;
		}
		return result;		
	}
	
	final FileSelector filter;
}
