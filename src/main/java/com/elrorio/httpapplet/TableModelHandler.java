/*
 * Any change to the watched table model makes the owning FileSelectionPanel refresh its item list
 * through FileSelectionPanel.refreshItems.
 */
package com.elrorio.httpapplet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelHandler implements TableModelListener {

    final FileSelectionPanel owner;

    TableModelHandler(FileSelectionPanel owner) {
        this.owner = owner;
    }

    public void tableChanged(TableModelEvent e) {
        FileSelectionPanel.refreshItems(this.owner);
    }
}
