/*
 * Orders FileItem rows for a column sort. The column index picks name, type, size or last-modified
 * time. The owner's sort direction, read on each compare, decides whether the natural order or its
 * reverse is returned.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileItem;

import java.util.Comparator;

class FileComparator implements Comparator {

	FileComparator(FileCallback owner, int column) {
		this.owner = owner;
		this.column = column;
	}
	
	public int compare(Object obj1, Object obj2) {		
		if (DebugLog.verbose) {}
		FileItem item1 = (FileItem)obj1;
		FileItem item2 = (FileItem)obj2;
		// Direction is read from the owner on every call rather than fixed at construction, so one
		// comparator follows a change of sort order.
		int direction = FileCallback.getSortDirection(owner);
		if (!DebugLog.verbose) {
			if (direction == ColumnSelectionListener.SORT_ASC) { // column: 0 - Name, 1 - Type, 2 - Size, 3 - Last modified
				if (column == 0) {
					return item1.getFile().getName().compareTo(item2.getFile().getName());
				}
				if (column == 1) {
					return item1.getType().compareTo(item2.getType());
				}
				if (column == 2) {
					// Boxing to Long and using compareTo gives only the sign, avoiding the
					// overflow a subtraction of two long values could cause; e.g. 10 against 2000
					// bytes is negative here and positive in the descending branch.
					return new Long(item1.getFile().length()).compareTo(new Long(item2.getFile().length()));
				}
				if (DebugLog.verbose) {
					return column;
				}
				if (column == 3) {
					return new Long(item1.getFile().lastModified()).compareTo(new Long(item2.getFile().lastModified()));
				}				
				// Any other column index yields 1, in this branch and the descending one, so such
				// columns get no consistent order.
				return 1;				
			}
		}
		// Reached for any direction other than SORT_ASC; each operand pair is swapped to reverse
		// the ascending ordering.
		if (column == 0) {
			return item2.getFile().getName().compareTo(item1.getFile().getName());
		}
		if (column == 1) {
			return item2.getType().compareTo(item1.getType());
		}
		if (column == 2) {
			return new Long(item2.getFile().length()).compareTo(new Long(item1.getFile().length()));
		}
		if (DebugLog.verbose) {
			return column;
		}
		if (column == 3) {
			return new Long(item2.getFile().lastModified()).compareTo(new Long(item1.getFile().lastModified()));
		}
		
		return 1;
	}
	
	final FileCallback owner;
	final int column;

}
