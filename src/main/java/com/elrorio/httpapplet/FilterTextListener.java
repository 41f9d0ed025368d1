/*
 * On an action, trims and lowercases the host and port text fields and copies them into the
 * panel's settings, converting the port through parsePortText. It then refreshes the panel state.
 */
package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterTextListener implements ActionListener {
    final SettingsPanel panel;

    FilterTextListener(SettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        SettingsPanel.getSettings(panel).setHost(SettingsPanel.getHostField(panel).getText().trim().toLowerCase());
        SettingsPanel.getSettings(panel).setPort(SettingsPanel.parsePortText(panel, SettingsPanel.getPortField(panel).getText().trim().toLowerCase()));
        SettingsPanel.refreshStateOf(panel);
    }
}
