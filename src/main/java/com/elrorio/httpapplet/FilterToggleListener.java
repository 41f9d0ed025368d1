/*
 * Copies the selected state of the button that fired the event into the panel settings' enabled
 * flag, then refreshes the panel so its controls follow the new value.
 */
package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class FilterToggleListener implements ActionListener {
    final SettingsPanel panel;

    FilterToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        boolean selected = ((AbstractButton) e.getSource()).getModel().isSelected();
        SettingsPanel.getSettings(panel).setEnabled(selected);
        SettingsPanel.refreshStateOf(panel);
    }
}
