package com.elrorio.httpapplet;

import java.io.File;

import javax.swing.JCheckBox;

/**
 * A check box for one file of the simple layout.
 */
class SelectableItem extends JCheckBox {
    final File file;

    /**
     * The box shows only the file name, not its path, and starts unchecked.
     */
    SelectableItem(File file) {
        super(file.getName());
        this.file = file;
    }

    void setChecked(boolean checked) {
        setSelected(checked);
    }
}
