/*
 * A panel with the applet's address field at the top, a scrolling column of SelectableItem check
 * boxes in the middle, and All, None and Upload buttons at the bottom. The check boxes are rebuilt
 * from the FileTableModel's rows, skipping the parent-folder entry, and a TableModelHandler is
 * registered on that model. Pressing Upload gathers the files of the checked boxes and passes them
 * to the applet's addDroppedFiles. The static accessors give the package's helper listeners access
 * to the private item list and to the rebuild.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.VirtualFile;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The simple layout: the listed folder's files as check boxes, uploaded at once.
 */
public class FileSelectionPanel extends JPanel implements ActionListener {

    private HttpApplet applet;
    private FileTableModel model;
    private ArrayList items = new ArrayList();
    /**
     * Zero rows and one column make the grid grow by one row for each added check box.
     */
    private JPanel itemPanel = new JPanel(new GridLayout(0, 1));

    public FileSelectionPanel(HttpApplet applet, FileTableModel model) {
        this.applet = applet;
        this.model = model;
        setLayout(new BorderLayout());
        add(applet.getAddressField(), BorderLayout.NORTH);
        JScrollPane itemScrollPane = new JScrollPane(itemPanel);
        // The panel, the scroll pane and its viewport are all made transparent, because each one
        // would otherwise paint its own background over the parent's.
        itemPanel.setOpaque(false);
        itemScrollPane.setOpaque(false);
        itemScrollPane.getViewport().setOpaque(false);
        add(itemScrollPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        LocalizedButton allButton = new LocalizedButton(applet.services, "button.all");
        allButton.addActionListener(new EnableAllListener(this));
        buttonPanel.add(allButton);
        LocalizedButton noneButton = new LocalizedButton(applet.services, "button.none");
        noneButton.addActionListener(new DisableAllListener(this));
        buttonPanel.add(noneButton);
        // The applet's shared upload button now also calls this panel's actionPerformed, in
        // addition to any listeners it already had.
        applet.getUploadButton().addActionListener(this);
        buttonPanel.add(applet.getUploadButton());
        add(buttonPanel, BorderLayout.SOUTH);

        model.addTableModelListener(new TableModelHandler(this));
    }

    /* Upload: hands the checked files to the applet */
    public void actionPerformed(ActionEvent e) {
        ArrayList files = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            SelectableItem item = (SelectableItem) items.get(i);
            if (item.isSelected()) {
                files.add(item.file);
            }
        }
        applet.addDroppedFiles(files);
    }

    /**
     * Clears both the list and the panel before refilling them so that no stale boxes remain; each
     * new box starts unchecked, so earlier ticks are lost on every rebuild.
     */
    private void rebuildItems() {
        items.clear();
        itemPanel.removeAll();
        ArrayList rows = model.getRows();
        for (int i = 0; i < rows.size(); i++) {
            VirtualFile file = (VirtualFile) rows.get(i);
            if (!file.isParentEntry()) {
                SelectableItem item = new SelectableItem(file);
                item.setOpaque(false);
                items.add(item);
                itemPanel.add(item);
            }
        }
        // revalidate lays out the new boxes, and repaint clears the area left by the removed ones.
        revalidate();
        repaint();
    }

    static ArrayList getItems(FileSelectionPanel panel) {
        return panel.items;
    }

    static void refreshItems(FileSelectionPanel panel) {
        panel.rebuildItems();
    }
}
