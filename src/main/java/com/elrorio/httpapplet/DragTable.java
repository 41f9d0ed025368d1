/*
 * A JTable over a FileTableModel that also acts as a drag source. A recognized drag gesture starts
 * a copy drag carrying a StringSelection, and the table registers itself as the
 * DragSourceListener. All of its drag-source callbacks are empty.
 */
package com.elrorio.httpapplet;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;

import javax.swing.JTable;

public class DragTable extends JTable implements DragGestureListener, DragSourceListener {

	public DragTable(FileTableModel model) {
		super(model);
		setDragEnabled(true);		
		dragSource = DragSource.getDefaultDragSource();
		// The recognizer is bound to this table and reports gestures for both copy and move
		// actions.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, dragListener);
	}
	
	public void dragGestureRecognized(DragGestureEvent dge) {
		StringSelection transferable = new StringSelection(dragText);
		// Passing this as the listener routes the drag's events to the empty callbacks below,
		// using the standard copy-drop cursor.
		dge.startDrag(DragSource.DefaultCopyDrop, transferable, this);		
	}
	
	/**
	 * Nothing is updated when a drag ends, so the table's rows are the same whether the drop was
	 * accepted or not.
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {}

	public void dragEnter(DragSourceDragEvent dsde) {}

	public void dragExit(DragSourceEvent dse) {}

	public void dragOver(DragSourceDragEvent dsde) {}

	public void dropActionChanged(DragSourceDragEvent dsde) {}
	
	private DragSource dragSource;
	private DragGestureListener dragListener;
	private DragSourceListener sourceListener;
	private DropTarget dropTarget;
	private static final String dragText = "".intern();
	
}
