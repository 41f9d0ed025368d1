/*
 * Orders File rows of a file table by the column given at construction: 0 compares names, 1 sizes
 * and 2 modification times. A VirtualFile marked as parent entry is placed first. The owner
 * model's sort order is read on every comparison, and any value other than SORT_ASC reverses the
 * result.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.VirtualFile;

import java.io.File;
import java.util.Comparator;

class ColumnSortComparator implements Comparator {

    final int column;
    final FileTableModel owner;

    ColumnSortComparator(FileTableModel owner, int column) {
        this.owner = owner;
        this.column = column;
    }

    public int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        // The parent-entry check on f1 runs before any column logic, so the parent row stays on
        // top whichever direction is active.
        boolean isVirtual = f1 instanceof VirtualFile;
        if (isVirtual) {
            isVirtual = ((VirtualFile) f1).isParentEntry();
            if (isVirtual) {
                return -1;
            }
            // From here on, isVirtual means "descending"; both branches compute the same value
            // from the owner's sort order.
            isVirtual = FileTableModel.getSortOrder(owner) != ColumnSelectionListener.SORT_ASC;
        }
        else {
            isVirtual = FileTableModel.getSortOrder(owner) != ColumnSelectionListener.SORT_ASC;
        }
        if (f2 instanceof VirtualFile && ((VirtualFile) f2).isParentEntry()) {
            return 1;
        }
        // Reversed order
        if (isVirtual) {
            if (column == 0) {
                return f2.getName().compareTo(f1.getName());
            }
            if (column == 1) {
                // Reversed comparisons swap f1 and f2. For example, sizes 10 and 20 give 1 here
                // instead of -1.
                return new Long(f2.length()).compareTo(new Long(f1.length()));
            }
            if (column == 2) {
                return new Long(f2.lastModified()).compareTo(new Long(f1.lastModified()));
            }
            return 1;
        }
        if (column == 0) {
            return f1.getName().compareTo(f2.getName());
        }
        if (column == 1) {
            return new Long(f1.length()).compareTo(new Long(f2.length()));
        }
        if (column == 2) {
            return new Long(f1.lastModified()).compareTo(new Long(f2.lastModified()));
        }
        return 1;
    }
}
