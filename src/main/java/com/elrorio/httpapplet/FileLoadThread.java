package com.elrorio.httpapplet;

import java.awt.Cursor;
import java.io.File;

class FileLoadThread extends Thread
{
  final ThumbnailPanel target;
  final File file;

  FileLoadThread(ThumbnailPanel paramThumbnailPanel, File paramFile)
  {
    this.target = paramThumbnailPanel;
    this.file = paramFile;
  }

  @Override
  public void run() {
    try {
      ThumbnailPanel.setSourceImage(this.target, ThumbnailPanel.readImageFile(this.target, this.file));
      this.target.rescale();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    this.target.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
