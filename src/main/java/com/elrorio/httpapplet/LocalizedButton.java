/*
 * Button whose label is looked up by key from the localizer and redrawn whenever the localizer
 * notifies its listeners.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizable;
import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.Localizer2;

import javax.swing.JButton;

public class LocalizedButton
   extends JButton
   implements Localizable {

   private Localizer2 localizer;

   private String    textKey;

   public LocalizedButton(Localizer2 localizer,
                          String textKey) {
      this.localizer = localizer;
      this.textKey   = textKey;

      updateText();

      // Registration comes after the first updateText, so the label is set before any refresh can
      // arrive.
      localizer.addListener(this);
   }

   public void refresh() {
      updateText();
   }

   private void updateText() {
      setText(((Localizer) localizer.get(Localizer.class)).getString(textKey));
   }
}
