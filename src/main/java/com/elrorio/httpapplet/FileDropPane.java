/*
 * A scroll pane around a FileDropTable that registers itself as a drop target for file lists. Each
 * dropped directory goes to FileUtils.startScan with the table's file model and the session's
 * FileSelector. Each dropped plain file is added to the model as a FileItem. The model is
 * refreshed after every item. Drops without the file-list flavor are rejected, and IO or flavor
 * failures are printed and end the drop as failed.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer2;
import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.files.FileItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JScrollPane;

public class FileDropPane extends JScrollPane implements DropTargetListener {

	public FileDropPane(Localizer2 context, FileDropTable view) {
		super(view);
		this.context = context;
		this.view = view;
		// The DropTarget is not stored; constructing it with this component attaches it to the
		// pane, with the pane as its listener.
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}
	
	public void drop(DropTargetDropEvent dtde) {
		if (DebugLog.verbose) {}
		try {
			DataFlavor fileListFlavor = DataFlavor.javaFileListFlavor;
			Transferable transferable = dtde.getTransferable();
			if (!DebugLog.verbose) {
				if (dtde.isDataFlavorSupported(fileListFlavor)) {					
				    // The drop is accepted before getTransferData is called, as the DnD API
				    // requires for reading the data.
				    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				    Object data = transferable.getTransferData(fileListFlavor);		    
				    if (!DebugLog.verbose) {
				    	if (data instanceof List) {
						    List list = (List) data;
						    for (int i = 0; i < list.size(); i++) {
						    	File file = (File) list.get(i);
								DebugLog.log(dropPrefix+file);
								// dropComplete(true) is called once per file, before that file is
								// handled; an empty list never reaches this call.
								dtde.dropComplete(true);							
								if (DebugLog.verbose) {return;}
								if (!DebugLog.verbose) {
									// Null entries are skipped; a directory is handed to the scan
									// together with the model, and the model is refreshed right
									// after the call returns.
									if (file != null) {
										
										if (file.isDirectory()) {								
											FileUtils.startScan(file, view.getFileModel(), ((SessionState) context.get(SessionState.class)).getFileSelector());
											view.getFileModel().refresh();
										}
										else {
											view.getFileModel().addFile(new FileItem(file));
										    view.getFileModel().refresh();									    
										}
									}
								}
							} 
						}
					}
				    if (!DebugLog.verbose) {
				    	// While DebugLog.verbose is false, every drop with the file-list flavor
				    	// returns here, so rejectDrop below is reached only for other flavors.
				    	return;				
				    }
				}
			}
			dtde.rejectDrop();	
		} catch (IOException io) { io.printStackTrace(); dtde.dropComplete(false); }
		catch (UnsupportedFlavorException ufe) { ufe.printStackTrace(); dtde.dropComplete(false); }	
	}
	
	public void dragEnter(DropTargetDragEvent dtde) {}
	
	public void dragExit(DropTargetEvent dte) {}
	
	public void dragOver(DropTargetDragEvent dtde) {}
	
	public void dropActionChanged(DropTargetDragEvent dtde) {}

	private Localizer2 context;
	private FileDropTable view;
	private static final String dropPrefix = "".intern();
}
