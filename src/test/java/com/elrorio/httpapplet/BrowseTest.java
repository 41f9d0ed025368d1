/*
 * Drives browsing through the applet's own components: expanding and selecting tree nodes,
 * double-clicking table rows, typing into the address field, clicking column headers, and
 * selecting rows to preview images. Each test starts a fresh AppletHost over a temporary folder
 * that files builds, and stop disposes the host after each test or before a restart. Helpers make
 * changes on the event thread with invokeAndWait, then poll with AppletHost.await, because folder
 * listings, tree loading and previews finish later.
 */
package com.elrorio.httpapplet;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.files.FileItem;
import com.elrorio.httpapplet.files.VirtualFile;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.*;
import java.util.*;

import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class BrowseTest {
    // ".." first, folders before files, by name; big.bin is over maxFileSize
    static final String LISTING = "..|sub|a.txt|edge.bin|img.bmp|img.gif|img.jpg|img.png", SUB = "..|deep|in.txt";
    @TempDir Path tmp;
    File dir, sub;
    AppletHost host;

    HttpApplet start(String... params) throws Exception {
        // Stops any host that an earlier start in the same test opened, so a loop over layouts
        // leaves only one applet open at a time.
        stop();
        return (host = AppletHost.start(params)).applet;
    }

    @AfterEach
    void stop() throws Exception {
        if (host != null) host.stop();
    }

    @BeforeEach
    void files() throws Exception {
        // Uses the canonical path, so that folder paths from the tree, the table and the address
        // field compare equal to dir even when the temporary folder is reached through a link.
        dir = tmp.toFile().getCanonicalFile();
        sub = new File(dir, "sub");
        assertTrue(new File(sub, "deep").mkdirs());
        file(sub, "in.txt", 1, 0);
        file(dir, "a.txt", 3, 0);
        // 2 << 20 is 2,097,152 bytes, which is the 2M passed as maxFileSize.
        file(dir, "edge.bin", 2 << 20, 0); // exactly maxFileSize 2M: listed
        file(dir, "big.bin", (2 << 20) + 1, 0); // one byte more: not listed
        for (String type : "png jpg gif bmp".split(" ")) { // heights tell them apart in the preview
            ImageIO.write(new BufferedImage(800, height("." + type), BufferedImage.TYPE_INT_RGB), type, new File(dir, "img." + type));
        }
    }

    static void file(File dir, String name, int size, long modified) throws Exception {
        Files.write(new File(dir, name).toPath(), new byte[size]);
        new File(dir, name).setLastModified(modified);
    }

    static int height(String name) {
        // With png, jpg, gif or bmp found at index 0, 3, 6 or 9, the value 100 * index / 3 is 0,
        // 100, 200 or 300, which gives heights 600, 500, 400 and 300.
        return 600 - 100 * "pngjpggifbmp".indexOf(FileUtils.getExtension(name)) / 3;
    }

    static boolean shows(ThumbnailPanel preview, File f) {
        BufferedImage image = preview.getImage();
        // Scales the shown image back to a width of 800 and compares its height within 10 pixels,
        // so a rescaled preview still tells its source: a 400x200 image gives 400, which is the
        // gif.
        return image != null && Math.abs(image.getHeight() * 800.0 / image.getWidth() - height(f.getName())) < 10;
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static String names(FileTableModel model) {
        StringJoiner names = new StringJoiner("|");
        // Iterates over a copy, because the model may be refilled on the event thread while the
        // test thread reads it.
        for (Object row : new ArrayList<>(model.getRows())) names.add(((VirtualFile) row).isParentEntry() ? ".." : ((File) row).getName());
        return names.toString();
    }

    static DefaultMutableTreeNode child(FileTree tree, Object node, File dir) {
        for (Object c : Collections.list(((DefaultMutableTreeNode) node).children())) {
            // Children for which getNodeFile returns null are skipped.
            DirectoryNode d = tree.getNodeFile((DefaultMutableTreeNode) c);
            if (d != null && d.getDirectory().equals(dir)) return (DefaultMutableTreeNode) c;
        }
        return null;
    }

    /** Opens the nodes from the root down to the folder's parent, as a user does; the path to the folder, once shown. */
    static TreePath expand(FileTree tree, File dir) throws Exception {
        // Recurses up to the file-system root first, so each ancestor is expanded before its child
        // is searched for; at the root, where the parent is null, the path starts at the tree's
        // root node.
        TreePath p = dir.getParentFile() == null ? new TreePath(tree.getModel().getRoot()) : expand(tree, dir.getParentFile());
        edt(() -> tree.expandPath(p));
        // Expansion loads children later, so this waits until the child node exists and also has a
        // visible row.
        AppletHost.await(() -> child(tree, p.getLastPathComponent(), dir) != null
                && tree.getRowForPath(p.pathByAddingChild(child(tree, p.getLastPathComponent(), dir))) >= 0);
        return p.pathByAddingChild(child(tree, p.getLastPathComponent(), dir));
    }

    static void mouse(JComponent c, Rectangle r, int id, int clicks) throws Exception {
        // Presses button 1 at 3 pixels inside the rectangle's corner; clicks sets the click count,
        // which is 2 for a double click.
        edt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, r.x + 3, r.y + 3, clicks, false, MouseEvent.BUTTON1)));
    }

    static void type(JTextField field, String text) throws Exception {
        edt(() -> {
            field.selectAll();
            field.replaceSelection(text); // as typed: setText would also keep it as the good path
        });
        // invokeLater rather than invokeAndWait, because the action may open a modal message that
        // would block the caller until someone answers it.
        SwingUtilities.invokeLater(field::postActionEvent);
    }

    @Test
    void expandLoadsSubFoldersAndSelectingListsTheFolder() throws Exception {
        for (String layout : new String[] {"full", "simple"}) {
            HttpApplet applet = start("layout", layout, "maxFileSize", "2M");
            FileTree tree = HttpApplet.getDirectoryTree(applet);
            TreePath path = expand(tree, sub);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            // sub itself is not expanded yet, so its first child is the Boolean.TRUE placeholder
            // rather than deep.
            assertEquals(Boolean.TRUE, ((DefaultMutableTreeNode) node.getFirstChild()).getUserObject());
            expand(tree, new File(sub, "deep"));
            assertEquals(1, node.getChildCount()); // the placeholder went

            FileTableModel model = HttpApplet.getFileTableModel(applet);
            // Selecting the parent node, which is dir, fills the table with dir's listing and puts
            // dir's path in the address field.
            edt(() -> tree.setSelectionPath(path.getParentPath()));
            AppletHost.await(() -> names(model).equals(LISTING));
            assertEquals(dir.getPath(), applet.getAddressField().getText());
            DragTable table = HttpApplet.getFileTable(applet);
            // getFileTable can return null in one of the layouts, and then the renderer check is
            // skipped.
            if (table != null) {
                JLabel up = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
                assertEquals("..", up.getText());
                // The ".." row renders with no icon.
                assertNull(up.getIcon());
            }
        }
    }

    @Test
    void doubleClickEntersFolderAndParentOnAnyColumn() throws Exception {
        HttpApplet applet = start("startDirectory", dir.getPath(), "maxFileSize", "2M");
        FileTableModel model = HttpApplet.getFileTableModel(applet);
        DragTable table = HttpApplet.getFileTable(applet);
        assertEquals(LISTING, names(model));
        // Row 1 is sub; the double click lands on column 2 to show that a column other than the
        // name also enters the folder.
        mouse(table, table.getCellRect(1, 2, true), MouseEvent.MOUSE_PRESSED, 2);
        AppletHost.await(() -> names(model).equals(SUB));
        assertEquals(sub.getPath(), applet.getAddressField().getText());
        // Row 0 is the ".." entry, which goes back up to dir.
        mouse(table, table.getCellRect(0, 0, true), MouseEvent.MOUSE_PRESSED, 2);
        AppletHost.await(() -> names(model).equals(LISTING));
    }

    @Test
    void pathFieldListsFolderAndRevertsOnBadPath() throws Exception {
        for (String layout : new String[] {"full", "simple"}) {
            HttpApplet applet = start("layout", layout, "maxFileSize", "2M");
            FileTableModel model = HttpApplet.getFileTableModel(applet);
            RevertableTextField field = HttpApplet.getAddressFieldOf(applet);
            boolean[] offEventThread = {false};
            // Records whether any model change fires off the event thread.
            model.addTableModelListener(e -> offEventThread[0] |= !SwingUtilities.isEventDispatchThread());
            // Surrounding spaces are added to the path, yet the folder is still expected to list,
            // so the text is trimmed before it is used.
            type(field, " " + sub.getPath() + " ");
            AppletHost.await(() -> names(model).equals(SUB));
            assertFalse(offEventThread[0], "the rows change on the event thread, which paints them");
            // A file, a missing path and empty text each bring a message that starts with the text
            // and ": ", after which the field reverts to the last good path and the listing stays
            // the same.
            for (String bad : new String[] {new File(dir, "a.txt").getPath(), new File(dir, "none").getPath(), ""}) {
                type(field, bad);
                assertTrue(AppletHost.answer(JOptionPane.OK_OPTION).startsWith(bad + ": "));
                AppletHost.await(() -> field.getText().equals(sub.getPath()));
                assertEquals(SUB, names(model));
            }
        }
    }

    @Test
    void headerClickSortsAndSecondClickReverses() throws Exception {
        File s = new File(dir, "s");
        assertTrue(s.mkdir());
        // Sizes ascend y(1), z(2), x(3) and dates ascend y, x, z, which matches the ascending
        // array below.
        file(s, "x", 3, 2_000_000_000_000L); // sizes and dates in other orders than the names
        file(s, "y", 1, 1_000_000_000_000L);
        file(s, "z", 2, 3_000_000_000_000L);
        HttpApplet applet = start("startDirectory", s.getPath());
        FileTableModel model = HttpApplet.getFileTableModel(applet);
        DragTable table = HttpApplet.getFileTable(applet);
        int[] changes = {0};
        model.addTableModelListener(e -> changes[0]++);
        String[] ascending = {"x|y|z", "y|z|x", "y|x|z"}; // by name, size, date
        for (int column = 0; column < 3; column++) {
            Component[] arrows = new Component[2]; // the header renderer's labels
            for (int click = 0; click < 2; click++) {
                // Copies into effectively final locals so the lambdas can capture them.
                int c = column, n = click, before = changes[0];
                mouse(table.getTableHeader(), table.getTableHeader().getHeaderRect(c), MouseEvent.MOUSE_CLICKED, 1);
                // The first click sorts descending, so the expected order is the ascending one
                // reversed: for size, "y|z|x" becomes "x|z|y"; the second click restores
                // ascending.
                String order = click == 0 ? new StringBuilder(ascending[c]).reverse().toString() : ascending[c];
                // ".." stays first whatever the sort.
                assertEquals("..|" + order, names(model));
                assertTrue(changes[0] > before, "the table is told");
                edt(() -> arrows[n] = table.getColumnModel().getColumn(c).getHeaderRenderer()
                        .getTableCellRendererComponent(table, "h", false, false, -1, c));
                assertTrue(((JLabel) arrows[n]).getIcon() instanceof ArrowIcon);
            }
            // The header renderer gives a different component after the second click than after
            // the first.
            assertNotSame(arrows[0], arrows[1]);
        }
    }

    @Test
    void selectingAnImagePreviewsItAndResizeRescales() throws Exception {
        HttpApplet applet = start("startDirectory", dir.getPath(), "maxFileSize", "2M");
        DragTable table = HttpApplet.getFileTable(applet);
        ThumbnailPanel preview = HttpApplet.getPreviewPanel(applet);
        // The label beside the preview is the second component of the preview's parent.
        JLabel label = (JLabel) preview.getParent().getComponent(1);
        // Rows follow LISTING: 2 is a.txt and 4 to 7 are bmp, gif, jpg and png, and png comes
        // again after the non-image.
        for (int row : new int[] {4, 5, 6, 7, 2, 7}) { // bmp, gif, jpg, png, a.txt, png again
            File f = ((FileItem) table.getValueAt(row, 0)).getFile();
            edt(() -> table.setRowSelectionInterval(row, row));
            // A non-image clears both the image and the label; an image is shown with a label that
            // starts with its name and ends with its type description.
            AppletHost.await(() -> row == 2 ? preview.getImage() == null && label.getText().isEmpty()
                    : shows(preview, f) && label.getText().startsWith(f.getName()) && label.getText().endsWith(FileUtils.getDescription(f)));
        }
        edt(() -> { // the upload list previews too
            applet.getUploadList().addFile(new FileItem(new File(dir, "img.gif")));
            applet.getUploadList().refresh();
            HttpApplet.getDetailTable(applet).setRowSelectionInterval(0, 0);
        });
        AppletHost.await(() -> shows(preview, new File(dir, "img.gif")) && label.getText().startsWith("img.gif - "));
        SessionState state = (SessionState) applet.services.get(SessionState.class);
        // Names that begin before 'f' are accepted: case does not matter and JPEG counts, but a
        // name without a dot, a second extension, tiff and a trailing dot are refused.
        for (String name : "a.JPEG b.jpg c.Png d.gif e.bmp f.txt png g.png.txt h.tiff jpg.".split(" ")) {
            assertEquals(name.charAt(0) < 'f', state.getPreviewTypes().accept(new File(name)), name);
        }
        int width = preview.getImage().getWidth();
        // The preview is scaled to fit within its available width, which is below the image's 800.
        assertTrue(width <= preview.getAvailableWidth() && width < 800);
        // Shrinking the frame makes the preview rescale smaller, still within its available width
        // and height.
        edt(() -> host.frame.setSize(600, 500));
        AppletHost.await(() -> preview.getImage().getWidth() < width && preview.getImage().getWidth() <= preview.getAvailableWidth()
                && preview.getImage().getHeight() <= preview.getAvailableHeight());
    }
}
