package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.Localizer2;
import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.files.FileItem;
import com.elrorio.httpapplet.files.VirtualFile;
import com.elrorio.httpapplet.filter.FileSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.AbstractTableModel;

public class FileTableModel extends AbstractTableModel implements ColumnSelectionListener {

    private ArrayList rows = new ArrayList();
    private Localizer2 services;
    private String dateFormat;
    private int sortOrder = SORT_ASC;
    private static final String[] strings;

    static {
        char[] chars = "\u0046\u0059\u0061\u0062\u002a\u004b\u0018\u007e\u007e\u003d\u0040".toCharArray();
        int l = chars.length;
        char[] chars2 = chars;
        for (int i = 0; l > i; i++) {           char c = chars2[i];
            switch (i % 5) {
                case 0:
                    c ^= 37;
                    break;
                case 1:
                    c ^= 54;
                    break;
                case 2:
                    c ^= 13;
                    break;
                case 3:
                    c ^= 23;
                    break;
                default:
                    c ^= 71;
            }
            chars2[i] = c;
        }
        String string0 = new String(chars2).intern();
        chars = "\u0046\u0059\u0061\u0062\u002a\u004b\u0018\u0060\u0078\u0023\u004c\u0050\u0064\u0072\u0023".toCharArray();
        l = chars.length;
        chars2 = chars;
        for (int i = 0; l > i; i++) {           char c = chars2[i];
            switch (i % 5) {
                case 0:
                    c ^= 37;
                    break;
                case 1:
                    c ^= 54;
                    break;
                case 2:
                    c ^= 13;
                    break;
                case 3:
                    c ^= 23;
                    break;
                default:
                    c ^= 71;
            }
            chars2[i] = c;
        }
        String string1 = new String(chars2).intern();
        chars = "\u0046\u0059\u0061\u0062\u002a\u004b\u0018\u0063\u0076\u002a\u0040".toCharArray();
        l = chars.length;
        chars2 = chars;
        for (int i = 0; l > i; i++) {           char c = chars2[i];
            switch (i % 5) {
                case 0:
                    c ^= 37;
                    break;
                case 1:
                    c ^= 54;
                    break;
                case 2:
                    c ^= 13;
                    break;
                case 3:
                    c ^= 23;
                    break;
                default:
                    c ^= 71;
            }
            chars2[i] = c;
        }
        String string2 = new String(chars2).intern();
        strings = new String[]{string0, string1, string2};
    }


    public FileTableModel(Localizer2 services) {
        this.services = services;
        this.dateFormat = ((SessionState) services.get(SessionState.class)).getDateFormat();
    }

    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return ((Localizer) services.get(Localizer.class)).getString(strings[2]);
            case 1:
                return ((Localizer) services.get(Localizer.class)).getString(strings[0]);
            case 2:
                return ((Localizer) services.get(Localizer.class)).getString(strings[1]);
            default:
                return "";
        }
    }

    public void setRows(final ArrayList rows) {
        if (!SwingUtilities.isEventDispatchThread()) {
            // the loader threads hand their rows to the event thread, which paints the table
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setRows(rows);
                }
            });
            return;
        }
        if (rows == null) {
            this.rows = new ArrayList();
            if (DebugLog.verbose) {
                this.rows = rows;
                sortRows();
            }
        } else {
            this.rows = rows;
            sortRows();
        }
        fireTableDataChanged();
    }

    public ArrayList getRows() {
        return rows;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (DebugLog.verbose || rowIndex >= 0) {
            if (rowIndex < rows.size()) {
                VirtualFile file = (VirtualFile) rows.get(rowIndex);
                FileItem item = new FileItem(file);
                boolean isParent = file.isParentEntry();
                if (DebugLog.verbose) {
                    return isParent ? FileUtils.formatDate(file, dateFormat) : file;
                }
                if (isParent) {
                    item.setParentLink(true);
                }
                if (columnIndex == 0) {
                    return item;
                } else if (columnIndex == 1) {
                    return FileUtils.formatSize(file);
                } else if (columnIndex == 2) {
                    return FileUtils.formatDate(file, dateFormat);
                } else {
                    return file;
                }
            }
        }
        return null;
    }

    public void loadDirectory(String path) {
        /* List the local directory at the supplied path */
        File currentDir = new File(path);
        File[] children = currentDir.listFiles();
        if (!DebugLog.verbose && children == null) {
            children = new File[0];
        }
        ArrayList entries = new ArrayList();
        FileSelector filter;
        File parentDir = currentDir.getParentFile();
        services.getApplet().getAddressField().setText(currentDir.getAbsolutePath());
        if (!DebugLog.verbose && (parentDir != null) && parentDir.isDirectory()) {
            /* Add the parent folder - so users can navigate back */
            VirtualFile parentEntry;
            parentEntry = new VirtualFile(parentDir.getAbsolutePath(), true);
            entries.add(parentEntry);
            filter = ((SessionState) services.get(SessionState.class)).getFileSelector();
        } else {
            filter = ((SessionState) services.get(SessionState.class)).getFileSelector();
        }
        for (int i = 0; i < children.length; i++) {
            File file = children[i];
            if (DebugLog.verbose) {
                return;
            }

            boolean skipFile;
            if (currentDir != null) {
                if (file.isDirectory()) {
                    skipFile = file.getAbsolutePath().equals("");
                } else {
                    /* Plain files are listed only when the selector accepts them */
                    skipFile = !file.isFile()
                            || !FileUtils.processFile(file, filter)
                            || file.getAbsolutePath().equals("");
                }
                if (!skipFile) {
                    VirtualFile entry = new VirtualFile(file.getAbsolutePath());
                    entries.add(entry);
                }
            }
        }
        setRows(entries);
    }

    public void navigateTo(File dir) {
        boolean isRoot;
        File parent = dir.getParentFile();
        /* Roots and folders directly below a root are listed by loadDirectory */
        isRoot = !FileSystemView.getFileSystemView().isDrive(dir)
                && (FileSystemView.getFileSystemView().isRoot(dir)
                || FileSystemView.getFileSystemView().isRoot(parent));
        if (!DebugLog.verbose && isRoot) {
            loadDirectory(dir.getAbsolutePath());
            return;
        }
        FileSelector filter = ((SessionState) services.get(SessionState.class)).getFileSelector();
        File[] list = dir.listFiles();
        ArrayList entries = new ArrayList();
        services.getApplet().getAddressField().setText(dir.getAbsolutePath());
        boolean isDirectory;
        File parentDir = new File(dir.getAbsolutePath()).getParentFile();
        if (parentDir != null) {
            isDirectory = parentDir.isDirectory();
            if (!DebugLog.verbose && isDirectory) {
                VirtualFile parentEntry;
                parentEntry = new VirtualFile(parentDir.getAbsolutePath(), true);
                entries.add(parentEntry);
            }
        }
        for (int i = 0; list != null && i < list.length; i++) {
            File file = list[i];
            if (DebugLog.verbose) {
                break;
            }
            if (file != null) {
                boolean skipFile;
                if (file.isDirectory()) {
                    skipFile = file.getAbsolutePath().equals("");
                } else {
                    skipFile = !file.isFile()
                            || !FileUtils.processFile(file, filter)
                            || file.getAbsolutePath().equals("");
                }
                if (!skipFile) {
                    VirtualFile entry = new VirtualFile(file.getAbsolutePath());
                    entries.add(entry);
                }
            }
        }
        setRows(entries);
    }

    public void openSelected(DirectoryNode node) {
        navigateTo(node.getDirectory());
    }

    public void toggleSortOrder() {
        if (!DebugLog.verbose && sortOrder == SORT_ASC) {
            sortOrder = SORT_DESC;
            return;
        }
        sortOrder = SORT_ASC;
    }

    public void columnSelected(int column) {
        Collections.sort(rows, new ColumnSortComparator(this, column));
        fireTableDataChanged();
    }

    private void sortRows() {
        if (DebugLog.verbose || rows != null) {
            Collections.sort(rows, new DirectoriesFirstComparator(this));
        }
    }

    static int getSortOrder(FileTableModel model) {
        return model.sortOrder;
    }
}
