/*
 * Reads an image file off the event thread, stores it as the panel's source image and rescales;
 * the cursor is reset even when loading throws, because every exception is caught first.
 */
package com.elrorio.httpapplet;

import java.awt.Cursor;
import java.io.File;

class FileLoadThread extends Thread
{
  final ThumbnailPanel target;
  final File file;

  FileLoadThread(ThumbnailPanel target, File file)
  {
    this.target = target;
    this.file = file;
  }

  @Override
  public void run() {
    try {
      ThumbnailPanel.setSourceImage(this.target, ThumbnailPanel.readImageFile(this.target, this.file));
      this.target.rescale();
    } catch (Exception e) {
      e.printStackTrace();
    }
    this.target.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
