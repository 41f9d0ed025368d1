package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileItem;
import com.elrorio.httpapplet.files.FileSelectionCallback;

import java.io.File;

class FileSelectionListener
  implements FileSelectionCallback
{
  final HttpApplet applet;

  FileSelectionListener(HttpApplet paramHttpApplet)
  {
    this.applet = paramHttpApplet;
  }

  public boolean accept(File paramFile) { return true; }

  public synchronized boolean addFile(File paramFile) {
    HttpApplet.getUploadListOf(this.applet).addFile(new FileItem(paramFile));
    HttpApplet.getUploadListOf(this.applet).refresh();
    return true;
  }
}
