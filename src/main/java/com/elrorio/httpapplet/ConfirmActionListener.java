package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmActionListener
  implements ActionListener
{
  final ProgressPanel owner;
  private static final String[] strings;

  ConfirmActionListener(ProgressPanel owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    boolean verbose = DebugLog.verbose;
    if (!verbose) {
      if (JOptionPane.showConfirmDialog(ProgressPanel.getActionButton(this.owner), ((Localizer)ProgressPanel.getContext(this.owner).get(Localizer.class)).getString(strings[0]), strings[1], JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
        return;
      }
      ProgressPanel.getWorker(this.owner).cancel();
      ProgressPanel.getWorker(this.owner).stop();
      ProgressPanel.setWorker(this.owner, null);
    }

    ProgressPanel.getContext(this.owner).getApplet().showMainView();
  }

  static
  {
    String[] arrayOfString = new String[2];
    String str = "\u0036\u0054\u004d\u0053\u0035\u0027\u0056\r\u0056\u003d\u003b\u0058\u0046\u0059".intern();
    char[] arrayOfChar1 = str.toCharArray();
    int i = arrayOfChar1.length; int j = i; for (int k = 0; j > k; k++)
      arrayOfChar1[k] = (char)(arrayOfChar1[k] ^ "\u0055\u003b\u0023\u0035\\".charAt(k % 5));

    arrayOfString[0] = new String(arrayOfChar1).intern();
    str = "\u0016\u005a\u004d\u0056\u0039\u0039\u001b\u0056\u0045\u0030\u003a\u005a\u0047".intern();
    arrayOfChar1 = str.toCharArray();
    i = arrayOfChar1.length; j = i; for (int k = 0; j > k; k++) {
      arrayOfChar1[k] = (char)(arrayOfChar1[k] ^ "\u0055\u003b\u0023\u0035\\".charAt(k % 5));
    }
    arrayOfString[1] = new String(arrayOfChar1).intern();
    strings = arrayOfString;
  }
}
