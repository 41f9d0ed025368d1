/*
 * A tree cell renderer that first lets DefaultTreeCellRenderer set the colours and the text. Then,
 * for nodes whose user object is an IconListItem, it swaps in that item's selected or normal icon
 * and its toString text. The Localizer2 argument is ignored.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer2;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the folder tree's nodes with their icons and names.
 */
class FileTreeCellRenderer extends DefaultTreeCellRenderer {

    FileTreeCellRenderer(Localizer2 services) {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Every node is cast to DefaultMutableTreeNode; a tree holding any other node type would
        // make this cast throw ClassCastException.
        Object item = ((DefaultMutableTreeNode) value).getUserObject();
        if (item instanceof IconListItem) {
            setIcon(selected ? ((IconListItem) item).getSelectedIcon() : ((IconListItem) item).getIcon());
            setText(item.toString());
        }
        return this;
    }
}
