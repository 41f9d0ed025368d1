/*
 * Shows two fixed warning lines about files being sent to the server, stacked in a two-row grid
 * and centered in red on a white background.
 */
package com.elrorio.httpapplet;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WarningPanel extends JPanel {
    private static final String[] strings = new String[]{
            "Warning: the files you choose here are sent to the server.".intern(),
            "Upload only files that you mean to share.".intern()
    };

    public WarningPanel() {
        setLayout(new GridLayout(2, 1));
        JLabel topLabel = new JLabel(strings[0]);
        JLabel bottomLabel = new JLabel(strings[1]);
        topLabel.setForeground(Color.red);
        bottomLabel.setForeground(Color.red);
        topLabel.setHorizontalAlignment(JLabel.CENTER);
        bottomLabel.setHorizontalAlignment(JLabel.CENTER);
        // GridLayout gives each label an equal row, so the two lines split the panel height
        // evenly.
        setBackground(Color.white);
        add(topLabel);
        add(bottomLabel);
    }
}
