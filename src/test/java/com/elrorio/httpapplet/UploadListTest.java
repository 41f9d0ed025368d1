/*
 * Exercises the upload list through the applet's buttons, mouse events and drop targets: adding
 * selected rows or scanned folders, adding by double click, dropping from the file table, the tree
 * and the desktop, removing rows, and sorting by header clicks. start opens a host over a
 * temporary folder with a 1K size limit and keeps the file table and the detail table that shows
 * the list. Each test creates its files before it calls start, so that the first listing contains
 * them. names gives the names from getSelectedFiles in list order, and folder scans run in the
 * background, so tests wait until isRunning is false.
 */
package com.elrorio.httpapplet;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.httpapplet.core.IconTypes;
import com.elrorio.httpapplet.files.FileItem;
import java.awt.*;
import java.awt.datatransfer.*;
import java.awt.dnd.*;
import java.awt.event.*;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.*;
import javax.swing.tree.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The upload list, through the applet's own listeners. */
class UploadListTest {
    @TempDir File dir;
    AppletHost host;
    HttpApplet applet;
    DragTable files;
    FileDropTable list;

    void start() throws Exception {
        // maxFileSize 1K caps a scanned file at 1024 bytes: c.txt at 1024 passes, but huge.bin at
        // 1025 does not.
        host = AppletHost.start("startDirectory", dir.getPath(), "maxFileSize", "1K");
        applet = host.applet;
        files = HttpApplet.getFileTable(applet);
        list = HttpApplet.getDetailTable(applet);
    }

    @AfterEach void stop() throws Exception { host.stop(); }

    File file(String path, int size) throws IOException {
        File f = new File(dir, path);
        // Creates any missing parent folders, so paths such as sub/deep/c.txt work.
        f.getParentFile().mkdirs();
        return Files.write(f.toPath(), new byte[size]).toFile();
    }

    static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

    List<String> names() {
        return ((List<File>) applet.getUploadList().getSelectedFiles()).stream().map(File::getName).collect(Collectors.toList());
    }

    void add(int from, int to) throws Exception {
        // Selects the rows and clicks Add within one event-thread task.
        edt(() -> { files.setRowSelectionInterval(from, to); applet.getAddButton().doClick(); });
    }

    static void mouse(Component c, int id, Point p, int clicks) {
        c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, clicks, false, MouseEvent.BUTTON1));
    }

    static void header(JTable t, int col) throws Exception {
        Rectangle r = t.getTableHeader().getHeaderRect(col);
        // Clicks 5 pixels inside the header cell of the given column.
        edt(() -> mouse(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, new Point(r.x + 5, r.y + 5), 1));
    }

    /** A drop as AWT hands it on; like the JDK's peer, a desktop (not local) drop gives data only once accepted. */
    static void drop(Component c, Transferable t, boolean local) throws Exception {
        // Calls the component's DropTarget directly instead of performing a real drag.
        DropTarget target = c.getDropTarget();
        // A local drop has its data at once, while a desktop drop has it only after acceptDrop
        // sets this flag.
        boolean[] accepted = {local};
        Transferable data = new FileListTransferable((List) t.getTransferData(DataFlavor.javaFileListFlavor)) {
            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                // A listener that reads desktop data before calling acceptDrop therefore fails
                // with this exception.
                if (!accepted[0]) throw new InvalidDnDOperationException("No drop current");
                return super.getTransferData(f);
            }
        };
        edt(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY, local) {
            // These overrides route the event's data and its acceptance to the wrapped
            // transferable and the flag.
            public Transferable getTransferable() { return data; }
            public boolean isDataFlavorSupported(DataFlavor f) { return data.isDataFlavorSupported(f); }
            public void acceptDrop(int action) { accepted[0] = true; }
        }));
    }

    @Test void addPutsSelectedRowsInTheListWithNameTypeSizeDateAndSummary() throws Exception {
        // Month 0 is January, so the date column shows 2020-01-02 03:04.
        file("a.txt", 3).setLastModified(new GregorianCalendar(2020, 0, 2, 3, 4).getTimeInMillis());
        file("b.txt", 1000);
        start();
        // Rows 1 and 2 are a.txt and b.txt, below the ".." row.
        add(1, 2);
        assertEquals(Arrays.asList("a.txt", "b.txt"), names());
        assertEquals(Arrays.asList(FileItem.class, "TXT", "3 B", "2020-01-02 03:04"),
                Arrays.asList(list.getValueAt(0, 0).getClass(), list.getValueAt(0, 1), list.getValueAt(0, 2), list.getValueAt(0, 3)));
        // The name column renders the file name together with an icon.
        JLabel name = (JLabel) list.prepareRenderer(list.getCellRenderer(0, 0), 0, 0);
        assertEquals("a.txt", name.getText());
        assertNotNull(name.getIcon());
        // Reads the private summary label by reflection; 3 + 1000 bytes give "2 files, 1003 B".
        Field summary = FileCallback.class.getDeclaredField("summary"); // the label under the list
        summary.setAccessible(true);
        assertEquals("2 files, 1003 B", ((JLabel) summary.get(applet.getUploadList())).getText());
    }

    @Test void addScansASelectedFolderWithItsSubFoldersThroughTheSizeLimit() throws Exception {
        file("z.txt", 3);
        file("big.bin", 2000);
        for (int i = 0; i < 200; i++) file("sub/f" + i, 10);
        file("sub/deep/c.txt", 1024);
        file("sub/deep/huge.bin", 1025);
        start();
        header(files, 0); // by name, descending: z.txt leads sub, so Add is enabled (a folder row first disables it)
        boolean[] running = new boolean[1];
        // isRunning is read in the same event-thread task as the click, which shows that the scan
        // is still going on in the background when the click returns.
        edt(() -> { files.setRowSelectionInterval(1, 2); applet.getAddButton().doClick(); running[0] = applet.getUploadList().isRunning(); });
        assertTrue(running[0]);
        AppletHost.await(() -> !applet.getUploadList().isRunning());
        List<String> names = names();
        // z.txt, the 200 f files and c.txt make 202; big.bin at 2000 bytes and huge.bin at 1025
        // bytes are over 1024.
        assertEquals(202, names.size());
        assertTrue(names.containsAll(Arrays.asList("z.txt", "c.txt", "f199")), "huge.bin and big.bin are over 1K");
    }

    @Test void doubleClickAddsAFileButNotOneOfTheRefusedExtension() throws Exception {
        Field f = FileDoubleClickListener.class.getDeclaredField("lookupStrings"); // its message and the extension, unmasked
        f.setAccessible(true);
        String[] refused = (String[]) f.get(null);
        file("a.txt", 3);
        // The second file ends in the refused extension, so only a.txt may be added.
        file("r" + refused[1], 3);
        start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        // Double-clicks rows 1 and 2 on column 1.
        for (int row = 1; row <= 2; row++) { // "..", a.txt, r...
            Rectangle r = files.getCellRect(row, 1, false);
            edt(() -> mouse(files, MouseEvent.MOUSE_PRESSED, new Point(r.x + 2, r.y + 2), 2));
        }
        // Restored before the assertions, so a failure message prints normally.
        System.setOut(old);
        assertEquals(Collections.singletonList("a.txt"), names());
        // The refused double click prints its message, and nothing else is printed.
        assertEquals(refused[0], out.toString().trim());
    }

    @Test void dragsFromTableAndTreeAndDesktopDropsAdd() throws Exception {
        file("a.txt", 3);
        file("b.txt", 4);
        file("sub/c.txt", 5);
        File d1 = file("desk/d1.txt", 6), d2 = file("desk/d2.txt", 7);
        start();
        // Rows 3 and 4 are a.txt and b.txt, because the folders desk and sub come first.
        edt(() -> files.setRowSelectionInterval(3, 4)); // "..", desk, sub, a.txt, b.txt
        // Drops the file table's own transferable locally onto the list.
        drop(list, ((FileTransferHandler) files.getTransferHandler()).createTransferable(files), true);
        assertEquals(Arrays.asList("a.txt", "b.txt"), names());

        FileTree tree = HttpApplet.getDirectoryTree(applet);
        // Puts a node for sub at the top of the tree's root and selects it, so the tree's
        // transferable carries that folder.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new IconListItem(null, IconTypes.FOLDER, new DirectoryNode(new File(dir, "sub"))));
        edt(() -> {
            tree.getTreeModel().insertNodeInto(node, (MutableTreeNode) tree.getModel().getRoot(), 0);
            tree.setSelectionPath(new TreePath(node.getPath()));
        });
        // The pane that encloses the list is a second drop target.
        FileDropPane pane = (FileDropPane) SwingUtilities.getAncestorOfClass(FileDropPane.class, list);
        drop(pane, ((FileTransferHandler) tree.getTransferHandler()).createTransferable(tree), true);
        // A dropped folder is scanned in the background, which adds sub's c.txt.
        AppletHost.await(() -> !applet.getUploadList().isRunning());
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), names());

        // the JDK gives a desktop file drop as Arrays.asList(files), a List that is no ArrayList
        drop(list, new FileListTransferable(Arrays.asList(d1)), false);
        // Desktop drops on the list and on its pane each add their file once the drop is accepted.
        drop(pane, new FileListTransferable(Arrays.asList(d2)), false);
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt", "d1.txt", "d2.txt"), names());
    }

    @Test void removeTakesOutNonAdjacentRowsAndAnEmptyListIsReported() throws Exception {
        for (String n : new String[] {"a", "b", "c", "d", "e"}) file(n, 1);
        start();
        JButton remove = applet.getRemoveButton();
        // Remove is disabled while the list is empty.
        assertFalse(remove.isEnabled());
        add(1, 5);
        edt(() -> {
            list.setRowSelectionInterval(0, 0);
            list.addRowSelectionInterval(2, 2);
            // With rows 0, 2 and 4 (a, c and e) selected, the click leaves b and d.
            list.addRowSelectionInterval(4, 4);
            remove.doClick();
        });
        assertEquals(Arrays.asList("b", "d"), names());
        edt(() -> { list.setRowSelectionInterval(0, 1); remove.doClick(); });
        assertEquals(0, list.getRowCount());
        assertFalse(remove.isEnabled());
        // Calls the listener directly, because doClick does nothing on a disabled button, and does
        // it later because the message dialog is modal.
        SwingUtilities.invokeLater(() -> remove.getActionListeners()[0].actionPerformed(new ActionEvent(remove, 0, "")));
        assertEquals("There are no files to remove.", AppletHost.answer(JOptionPane.OK_OPTION));
    }

    @Test void headerClickSortsTheListAndASecondClickReverses() throws Exception {
        file("a.txt", 30).setLastModified(2000000);
        file("b.bin", 10).setLastModified(3000000);
        file("c.png", 20).setLastModified(1000000);
        start();
        add(1, 3);
        // FileCallback starts ascending and a click reverses before sorting: the first click sorts descending
        String[][] ascending = {{"a.txt", "b.bin", "c.png"}, {"b.bin", "c.png", "a.txt"}, {"b.bin", "c.png", "a.txt"}, {"c.png", "a.txt", "b.bin"}};
        // Ascending by size is b.bin(10), c.png(20), a.txt(30), so the first click on that column
        // gives a.txt, c.png, b.bin; by type it is BIN, PNG, TXT, and by date c, a, b.
        for (int col = 0; col < 4; col++) {
            List<String> up = Arrays.asList(ascending[col]), down = new ArrayList<>(up);
            Collections.reverse(down);
            header(list, col);
            assertEquals(down, names(), "first click, column " + col);
            header(list, col);
            assertEquals(up, names(), "second click, column " + col);
        }
    }
}
