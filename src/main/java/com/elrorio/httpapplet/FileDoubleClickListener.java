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
      char[]   chars   = "\u0011\u000c\u0032\u0030\u003b\u0021\u0011\u0029\u0031\u006f\u006a\u004a\u0031\u002c\u0024\u006b\u0044\u003c\u0030\u002a\u0062\n\u0032\u0036\u006f\u0023\u0000\u0039\u0027\u002b\u0062\u0010\u0032\u0062\u003b\u002a\u0001\u007d\u0037\u003f\u002e\u000b\u003c\u0026\u006f\u002e\r\u002e\u0036".toCharArray();
      int      length  = chars.length;

      for (int i = 0; i < length; i++) {
         chars[i] = (char) (chars[i]
               ^ (char) (new int[] { 66, 100, 93, 66, 79 })[i % 5]);
      }

      strings[0] = new String(chars).intern();

      chars  = "\u006c\u0008\u0033\u0029".toCharArray();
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
