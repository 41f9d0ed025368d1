/*
 * A Swing table model over a Vector of FileItem rows, with four columns whose header texts are
 * looked up as Localizer keys through the Localizer2 registry. Callers add and remove rows with
 * addFile and removeFile, which fire no table event, and then call refresh to recount the rows,
 * total their sizes into the summary label and tell the table to redraw. Date cells use the
 * pattern held by SessionState. The scans vector collects background scan threads so that
 * isRunning can report whether any of them is still alive.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.Localizer2;
import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.files.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * The upload list: the files to send, with their type, size and date.
 */
public class FileCallback extends AbstractTableModel {

    private static final String[] COLUMNS = {"column.name", "column.type", "column.size", "column.modified"};

    private Localizer2 services;
    private JLabel summary;
    private Vector items = new Vector();
    private int sortDirection = ColumnSelectionListener.SORT_ASC;
    /**
     * Package-visible so that FileUtils.startScan can register each worker thread it starts;
     * entries are never removed here.
     */
    Vector scans = new Vector();

    public FileCallback(Localizer2 services, JLabel summary) {
        this.services = services;
        this.summary = summary;
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return ((Localizer) services.get(Localizer.class)).getString(COLUMNS[column]);
    }

    public int getRowCount() {
        return items.size();
    }

    /**
     * A row index past the end yields null rather than throwing; for example, row 3 with three
     * items. Column 0 returns the FileItem itself, so the cell renderer decides its text, and any
     * column past 2 falls through to the date.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex >= items.size()) {
            return null;
        }
        FileItem item = (FileItem) items.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return item;
            case 1:
                return item.getType();
            case 2:
                return FileUtils.formatSize(item.getFile());
            default:
                return FileUtils.formatDate(item.getFile(),
                        ((SessionState) services.get(SessionState.class)).getDateFormat());
        }
    }

    public void addFile(FileItem item) {
        items.add(item);
    }

    /**
     * Removes only the first row whose file equals the given one and does nothing when none
     * matches; no table event is fired, so refresh must follow.
     */
    public void removeFile(File file) {
        for (int i = 0; i < items.size(); i++) {
            if (((FileItem) items.get(i)).getFile().equals(file)) {
                items.remove(i);
                return;
            }
        }
    }

    public void clear() {
        items.clear();
        refresh();
    }

    /**
     * Sums the files' current lengths, so files of 600 and 700 bytes give a total of 1300, which
     * formatSize rounds up to "2 KB", after the count and the localized "label.files" text.
     */
    public void refresh() {
        long total = 0;
        for (int i = 0; i < items.size(); i++) {
            total += ((FileItem) items.get(i)).getFile().length();
        }
        summary.setText(items.size() + " " + ((Localizer) services.get(Localizer.class)).getString("label.files")
                + ", " + FileUtils.formatSize(total));
        fireTableDataChanged();
    }

    public ArrayList getSelectedFiles() {
        ArrayList files = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            files.add(((FileItem) items.get(i)).getFile());
        }
        return files;
    }

    public boolean isRunning() {
        Iterator itr = scans.iterator();
        while (itr.hasNext()) {
            if (((Thread) itr.next()).isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only flips between SORT_ASC and SORT_DESC; it does not reorder any rows.
     */
    public void reverseSortOrder() {
        sortDirection = sortDirection == ColumnSelectionListener.SORT_ASC
                ? ColumnSelectionListener.SORT_DESC : ColumnSelectionListener.SORT_ASC;
    }

    public void sortByColumn(int column) {
        Collections.sort(items, new FileComparator(this, column));
        fireTableDataChanged();
    }

    /**
     * Static accessor that lets other classes in the package read the private sort direction of a
     * given list.
     */
    static int getSortDirection(FileCallback owner) {
        return owner.sortDirection;
    }
}
