package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileItem;

import java.util.Comparator;

class FileComparator implements Comparator {

	FileComparator(FileCallback owner, int sortOrder) {
		this.owner = owner;
		this.sortOrder = sortOrder;
	}
	
	public int compare(Object obj1, Object obj2) {		
		if (DebugLog.verbose) {}
		FileItem item1 = (FileItem)obj1;
		FileItem item2 = (FileItem)obj2;
		int column = FileCallback.getSortColumn(owner);
		if (!DebugLog.verbose) {
			if (column == 0) { // sortOrder: 0 - Name, 1 - Type, 2 - Size, 3 - Last modified
				if (sortOrder == 0) {
					return item1.getFile().getName().compareTo(item2.getFile().getName());
				}
				if (sortOrder == 1) {
					return item1.getType().compareTo(item2.getType());
				}
				if (sortOrder == 2) {
					return new Long(item1.getFile().length()).compareTo(new Long(item2.getFile().length()));
				}
				if (DebugLog.verbose) {
					return sortOrder;
				}
				if (sortOrder == 3) {
					return new Long(item1.getFile().lastModified()).compareTo(new Long(item2.getFile().lastModified()));
				}				
				return 1;				
			}
		}
		if (sortOrder == 0) {
			return item2.getFile().getName().compareTo(item1.getFile().getName());
		}
		if (sortOrder == 1) {
			return item2.getType().compareTo(item1.getType());
		}
		if (sortOrder == 2) {
			return new Long(item2.getFile().length()).compareTo(new Long(item1.getFile().length()));
		}
		if (DebugLog.verbose) {
			return sortOrder;
		}
		if (sortOrder == 3) {
			return new Long(item2.getFile().lastModified()).compareTo(new Long(item1.getFile().lastModified()));
		}
		
		return 1;
	}
	
	final FileCallback owner;
	final int sortOrder;

}
