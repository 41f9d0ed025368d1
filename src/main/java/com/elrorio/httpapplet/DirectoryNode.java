/*
 * Wraps one directory for a lazily filled Swing tree. loadChildren replaces a Boolean placeholder
 * child with one node per subdirectory. Each new node holds an IconListItem with the system icon
 * and gets its own placeholder, so it can be loaded the same way later. Both loadChildren and
 * hasSubdirectories list through listFiles, which turns listing exceptions into a warning dialog.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.IconTypes;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;

public class DirectoryNode {
    private static final String[] strings = new String[]{
            "Folder".intern(),
            "Cannot read the folder ".intern()
    };

    private File directory;

    public DirectoryNode(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    public int compareByName(DirectoryNode node) {
        return directory.getName().compareToIgnoreCase(node.getDirectory().getName());
    }

    public boolean loadChildren(DefaultMutableTreeNode node) {
        // A node with no children has nothing to load and counts as done.
        if (node.getChildCount() <= 0) {
            return true;
        }
        // A Boolean placeholder child marks a node whose subdirectories are not loaded yet.
        DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) node.getFirstChild();
        // A first child that is not the placeholder means the node was already loaded, so false is
        // returned and the existing children are kept.
        if (firstChild == null || !(firstChild.getUserObject() instanceof Boolean)) {
            return false;
        }
        // The placeholder is removed before listing, so a directory that cannot be listed ends up
        // with no children at all.
        node.removeAllChildren();
        File[] files = listFiles();
        if (files == null) {
            return true;
        }
        Vector subdirectories = new Vector();
        FileSystemView fileView = FileSystemView.getFileSystemView();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                subdirectories.addElement(new DirectoryNode(file));
            }
        }
        sortEntries(subdirectories);
        for (int i = 0; i < subdirectories.size(); i++) {
            DirectoryNode subDirectory = (DirectoryNode) subdirectories.elementAt(i);
            IconListItem item = new IconListItem(fileView.getSystemIcon(subDirectory.getDirectory()), IconTypes.FOLDER, subDirectory);
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(item);
            node.add(childNode);
            // The placeholder gives each child an expand handle without listing its contents until
            // loadChildren runs on that child.
            childNode.add(new DefaultMutableTreeNode(new Boolean(true)));
        }
        return true;
    }

    public boolean hasSubdirectories() {
        File[] files = listFiles();
        if (files == null) {
            return false;
        }
        boolean found = false;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // The loop stops at the first directory found, so the rest of the listing is not
            // examined.
            found = file.isDirectory();
            if (found) {
                break;
            }
        }
        return found;
    }

    @Override
    public String toString() {
        String name = "";
        // Filesystem roots have an empty name, so their path is shown instead.
        if (directory.getName().length() > 0) {
            name = directory.getName();
        }
        else {
            name = directory.getPath();
        }
        return name;
    }

    protected File[] listFiles() {
        // Returns null for non-directories; File.listFiles can also return null, and callers treat
        // either case as no entries.
        if (!directory.isDirectory()) {
            return null;
        }
        try {
            return directory.listFiles();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, strings[1] + directory.getAbsolutePath(), strings[0], JOptionPane.WARNING_MESSAGE);
        }
        return null;
    }

    private void sortEntries(Vector entries) {
        if (entries != null) {
            Collections.sort(entries, new DirectoryNameComparator(this));
        }
    }
}
