package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class OptionToggleListener implements ActionListener {
    final OptionsDialog dialog;

    OptionToggleListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        boolean selected = ((AbstractButton) e.getSource()).getModel().isSelected();
        OptionsDialog.getSettings(dialog).setEnabled(selected);
        OptionsDialog.refreshState(dialog);
    }
}
