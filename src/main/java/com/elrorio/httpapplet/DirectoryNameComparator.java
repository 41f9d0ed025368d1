/*
 * Orders DirectoryNode objects by the case-sensitive name of their directory; DirectoryNode uses
 * it to sort newly listed subdirectories.
 */
package com.elrorio.httpapplet;

import java.util.Comparator;

class DirectoryNameComparator implements Comparator {
    final DirectoryNode owner;

    DirectoryNameComparator(DirectoryNode owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        DirectoryNode n1 = (DirectoryNode) o1;
        DirectoryNode n2 = (DirectoryNode) o2;
        return n1.getDirectory().getName().compareTo(n2.getDirectory().getName());
    }
}
