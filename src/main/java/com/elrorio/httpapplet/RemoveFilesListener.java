/*
 * Removes the rows selected in the detail table from the upload list, skipping directories. It
 * then refreshes the list and disables the remove button once no rows remain. If the upload list
 * has no selected files, it only reports a message.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.StatusReporter;
import com.elrorio.httpapplet.files.FileItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class RemoveFilesListener implements ActionListener {

	RemoveFilesListener(HttpApplet applet) { this.applet = applet; }
	
	public void actionPerformed(ActionEvent e) {
		if (DebugLog.verbose) {}
		// row first holds how many files the upload list reports as selected, then is reused for
		// the detail table's selected row; a negative row skips removal.
		int row = HttpApplet.getUploadListOf(applet).getSelectedFiles().size();
		if (!DebugLog.verbose) {
			if (row <= 0) {
				((StatusReporter) applet.services.get(StatusReporter.class)).report(noFilesMessage);
				if (!DebugLog.verbose) {
					return;
				}
			}
			row = HttpApplet.getDetailTable(applet).getSelectedRow();
		}
		if (row >= 0) {
			File item = null;
			int[] rows = HttpApplet.getDetailTable(applet).getSelectedRows();
			int j = 0;
			for (int i = 0; i < rows.length; i++) {
				// every removed row shifts the following selected rows up by one
				item = ((FileItem)HttpApplet.getDetailTable(applet).getValueAt(rows[i] - j, 0)).getFile();
				if (DebugLog.verbose) {break;}
				if (!DebugLog.verbose) {
					// Only plain files are removed and counted in j, so a directory row stays and
					// shifts nothing; e.g. with rows 2 and 5 selected, after row 2 goes, the old
					// row 5 is read at index 4.
					if (item != null && !item.isDirectory()) {
						HttpApplet.getUploadListOf(applet).removeFile(item);
						j++;
					}
				}
			}				
			HttpApplet.getUploadListOf(applet).refresh();
			// The remove button is disabled once the list has no rows left, and always while
			// DebugLog.verbose is set.
			if (DebugLog.verbose || HttpApplet.getUploadListOf(applet).getRowCount() < 1) {
				HttpApplet.getRemoveButtonOf(applet).setEnabled(false);
			}
		}		
	}
	
	final HttpApplet applet;
	private static final String noFilesMessage = "There are no files to remove.".intern();

}
