/*
 * Clears the checked state of every SelectableItem in the owning FileSelectionPanel's item
 * collection, then revalidates and repaints the panel so the unchecked boxes show.
 */
package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

class DisableAllListener implements ActionListener {

    final FileSelectionPanel owner;

    DisableAllListener(FileSelectionPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // A null item collection ends the handler early, with no revalidate or repaint.
        if (!DebugLog.verbose && FileSelectionPanel.getItems(this.owner) == null) {
            return;
        }

        Iterator itr = FileSelectionPanel.getItems(this.owner).iterator();
        while (!DebugLog.verbose && itr.hasNext()) {
            SelectableItem item = (SelectableItem) itr.next();
            item.setChecked(false);
        }

        owner.revalidate();
        owner.repaint();
    }
}
