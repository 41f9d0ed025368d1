package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.StatusReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.filechooser.FileSystemView;

class PathActionListener
  implements ActionListener
{
  final HttpApplet applet;
  private static final String[] strings;

  PathActionListener(HttpApplet applet)
  {
    this.applet = applet;
  }

  public void actionPerformed(ActionEvent e) {
    boolean verbose = DebugLog.verbose;
    StatusReporter reporter;
    String path = HttpApplet.getAddressFieldOf(this.applet).getText().trim();
    File folder = FileSystemView.getFileSystemView().createFileObject(path);
    if (!verbose && folder != null && folder.isDirectory()) {
      new DirectoryLoader(this, folder).start();
      return;
    }
    reporter = (StatusReporter)this.applet.services.get(StatusReporter.class);
    reporter.report(path + strings[1] + ((Localizer)this.applet.services.get(Localizer.class)).getString(strings[0]));

    HttpApplet.getAddressFieldOf(this.applet).restoreText();
  }

  static
  {
    String[] arrayOfString = new String[2];
    String str = "\u0076\u0067\u0079\u0073\u0066\u003d\u007b\u0064\u0068\u0072\u007c\u0079\u006f\u0079\u0066".intern();
    char[] arrayOfChar1 = str.toCharArray();
    int i = arrayOfChar1.length; int j = i; for (int k = 0; j > k; k++)
      arrayOfChar1[k] = (char)(arrayOfChar1[k] ^ "\u0013\u0015\u000b\u001c\u0014".charAt(k % 5));

    arrayOfString[0] = new String(arrayOfChar1).intern();
    str = "\u0029\u0035".intern();
    arrayOfChar1 = str.toCharArray();
    i = arrayOfChar1.length; j = i; for (int k = 0; j > k; k++) {
      arrayOfChar1[k] = (char)(arrayOfChar1[k] ^ "\u0013\u0015\u000b\u001c\u0014".charAt(k % 5));
    }
    arrayOfString[1] = new String(arrayOfChar1).intern();
    strings = arrayOfString;
  }
}
