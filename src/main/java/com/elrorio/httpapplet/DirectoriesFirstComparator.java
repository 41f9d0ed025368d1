/*
 * Sorts File rows in three tiers. A parent-entry VirtualFile comes first, then directories ahead
 * of plain files, then names compared case-sensitively within each group.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.VirtualFile;

import java.io.File;
import java.util.Comparator;

class DirectoriesFirstComparator implements Comparator {
    final FileTableModel owner;

    DirectoriesFirstComparator(FileTableModel owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        boolean direct1 = f1.isDirectory();
        boolean direct2 = f2.isDirectory();
        boolean virtual1 = f1 instanceof VirtualFile;
        if (virtual1 && ((VirtualFile) f1).isParentEntry()) {
            return -1;
        }
        if (f2 instanceof VirtualFile && ((VirtualFile) f2).isParentEntry()) {
            return 1;
        }
        // A directory paired with a file is settled right away; two directories or two files fall
        // through to the name comparison.
        if (direct1) {
            if (!direct2) {
                return -1;
            }
        }
        else if (direct2) {
            return 1;
        }
        return f1.getName().compareTo(f2.getName());
    }
}
