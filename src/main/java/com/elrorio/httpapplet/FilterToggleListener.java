package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class FilterToggleListener implements ActionListener {
    final FilterPanel panel;

    FilterToggleListener(FilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        boolean selected = ((AbstractButton) e.getSource()).getModel().isSelected();
        FilterPanel.getSettings(panel).setEnabled(selected);
        FilterPanel.refreshStateOf(panel);
    }
}
