/*
 * Starts the applet through AppletHost and checks what init built: with a start directory, the
 * buttons, the tree, the address field and the file listing; with the simple layout, that there is
 * no Remove button and that the Metal look and feel is set.
 */
package com.elrorio.httpapplet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppletStartTest {
    @TempDir
    Path dir;

    @Test
    void fullLayoutListsTheStartDirectory() throws Exception {
        Files.createDirectory(dir.resolve("sub"));
        Files.write(dir.resolve("a.txt"), new byte[3]);
        AppletHost host = AppletHost.start("startDirectory", dir.toString());
        HttpApplet applet = host.applet;
        assertNotNull(HttpApplet.getDirectoryTree(applet));
        assertEquals("Add", applet.getAddButton().getText());
        assertEquals("Remove", applet.getRemoveButton().getText());
        assertEquals("Upload", applet.getUploadButton().getText());
        FileTableModel model = HttpApplet.getFileTableModel(applet);
        // Three rows: the ".." entry, the folder sub, then a.txt, because folders come before
        // files and so put sub at row 1.
        assertEquals(3, model.getRowCount());
        assertEquals("sub", ((File) model.getRows().get(1)).getName());
        assertEquals(dir.toString(), applet.getAddressField().getText());
        assertEquals("Name", HttpApplet.getDetailTable(applet).getColumnName(0));
        host.stop();
    }

    @Test
    void simpleLayout() throws Exception {
        AppletHost host = AppletHost.start("layout", "simple", "theme", "plain");
        assertNull(HttpApplet.getRemoveButtonOf(host.applet));
        assertNotNull(HttpApplet.getDirectoryTree(host.applet));
        // With the theme value plain, the look and feel ends up as Metal.
        assertEquals(javax.swing.plaf.metal.MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
        host.stop();
    }
}
