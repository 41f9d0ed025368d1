/*
 * Callback for a FileWorkerThread that accepts every file and appends each reported one to the
 * owner's handler as a FileItem, refreshing the handler after every addition. addFile is
 * synchronized on this listener and always returns true.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileItem;
import com.elrorio.httpapplet.files.FileSelectionCallback;

import java.io.File;

class TableFileListener implements FileSelectionCallback {

	TableFileListener(FileWorkerThread thread) { owner = thread; }
	
	public boolean accept(File file) { return true; }

	public synchronized boolean addFile(File file) {
		
		owner.handler.addFile(new FileItem(file));
	    owner.handler.refresh();			    
	    return true;
	}

	final FileWorkerThread owner;
}
