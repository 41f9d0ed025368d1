package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.IconTypes;
import com.elrorio.httpapplet.files.FileItem;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class FileDoubleClickListener
   extends MouseAdapter {

   final HttpApplet applet;

   private static final String[] lookupStrings;

   // Decodes the lookup strings
   static {
      String[] strings = new String[2];
      char[]   chars   = "".toCharArray();
      int      length  = chars.length;

      for (int i = 0; i < length; i++) {
         chars[i] = (char) (chars[i]
               ^ (char) (new int[] { 66, 100, 93, 66, 79 })[i % 5]);
      }

      strings[0] = new String(chars).intern();

      chars  = "".toCharArray();
      length = chars.length;

      for (int i = 0; i < length; i++) {
         chars[i] = (char) (chars[i]
               ^ (char) (new int[] { 66, 100, 93, 66, 79 })[i % 5]);
      }

      strings[1] = new String(chars).intern();
      lookupStrings = strings;
   }

   /**
    * @param applet
    */
   FileDoubleClickListener(HttpApplet applet) {
      this.applet = applet;
   }

   public void mousePressed(MouseEvent e) {
      boolean trace = DebugLog.verbose;

      if (trace || e.getClickCount() == 2) {
         int      columnIndex = trace ? e.getClickCount() : HttpApplet.getFileTable(applet).columnAtPoint(new Point(e.getX(),
                                                                                                    e.getY()));
         int      rowIndex    = HttpApplet.getFileTable(applet).rowAtPoint(new Point(e.getX(), e.getY()));
         FileItem fileItem    = (FileItem) HttpApplet.getFileTable(applet).getValueAt(rowIndex, 0);
         File     file        = fileItem.getFile();
         File     inputFile   = FileSystemView.getFileSystemView().createFileObject(file.getAbsolutePath());
         boolean  isDirectory = inputFile.isDirectory();

         if (trace || !isDirectory) {
            if (trace ? isDirectory : inputFile.getName().endsWith(lookupStrings[1])) {
               System.out.println(lookupStrings[0]);

               if (!trace) {
                  return;
               }
            }

            HttpApplet.triggerAddSelected(applet);

            if (!trace) {
               return;
            }
         }

         // Add the directory below the selected tree path and select it
         TreePath dirPath = HttpApplet.getDirectoryTree(applet).getSelectedPath().pathByAddingChild(new DefaultMutableTreeNode(new IconListItem((FileSystemView.getFileSystemView().getSystemIcon(inputFile)),
                                                                                                                   IconTypes.OPEN_FOLDER,
                                                                                                                   new DirectoryNode(inputFile))));

         HttpApplet.getDirectoryTree(applet).getNode(dirPath);
         HttpApplet.getDirectoryTree(applet).setSelectionPath(dirPath);
      }

   }
}
