/*
 * Copies the firing button's selected state into the enabled flag of the given panel's settings,
 * then refreshes the panel so its controls reflect the change.
 */
package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class OptionToggleListener implements ActionListener {
    final SettingsPanel dialog;

    OptionToggleListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        boolean selected = ((AbstractButton) e.getSource()).getModel().isSelected();
        SettingsPanel.getSettings(dialog).setEnabled(selected);
        SettingsPanel.refreshStateOf(dialog);
    }
}
