/*
 * Accepts every file and adds each reported one, as a FileItem, to the applet's upload list,
 * refreshing after each; addFile is synchronized, so calls on one listener never interleave.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileItem;
import com.elrorio.httpapplet.files.FileSelectionCallback;

import java.io.File;

class FileSelectionListener
  implements FileSelectionCallback
{
  final HttpApplet applet;

  FileSelectionListener(HttpApplet applet)
  {
    this.applet = applet;
  }

  public boolean accept(File file) { return true; }

  public synchronized boolean addFile(File file) {
    HttpApplet.getUploadListOf(this.applet).addFile(new FileItem(file));
    HttpApplet.getUploadListOf(this.applet).refresh();
    return true;
  }
}
