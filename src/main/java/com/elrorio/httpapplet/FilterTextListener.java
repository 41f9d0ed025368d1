package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterTextListener implements ActionListener {
    final FilterPanel panel;

    FilterTextListener(FilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        FilterPanel.getSettings(panel).setHost(FilterPanel.getHostField(panel).getText().trim().toLowerCase());
        FilterPanel.getSettings(panel).setPort(FilterPanel.parsePortText(panel, FilterPanel.getPortField(panel).getText().trim().toLowerCase()));
        FilterPanel.refreshStateOf(panel);
    }
}
