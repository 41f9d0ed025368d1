/*
 * A dialog with a SettingsPanel in the centre and a localized Close button at the bottom, whose
 * DisposeListener receives this dialog. The constructor sets no size, title or modality, so the
 * caller sizes and shows it.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.Localizer2;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The options dialog: the proxy settings and a close button.
 */
class OptionsDialog extends JDialog {

    OptionsDialog(Localizer2 services) {
        getContentPane().add(new SettingsPanel(services), BorderLayout.CENTER);
        JButton closeButton = new JButton(((Localizer) services.get(Localizer.class)).getString("button.close"));
        closeButton.addActionListener(new DisposeListener(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
}
