/*
 * Swaps a button's icon between down and up arrows on each action event, using a click counter to
 * decide which one to show; both icons are built once and reused.
 */
package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ArrowToggleListener
   implements ActionListener {

   int       clickCount = 0;

   ArrowIcon upArrow    = new ArrowIcon(ArrowIcon.ARROW_UP);

   ArrowIcon downArrow  = new ArrowIcon(ArrowIcon.ARROW_DOWN);

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(ActionEvent e) {
      boolean trace  = DebugLog.verbose;
      JButton button = (JButton) e.getSource();

      clickCount++;

      // Odd counts (first, third click) show the down arrow and even counts the up arrow; with
      // verbose set, the down arrow is always shown.
      if (trace || (clickCount % 2) != 0) {
         button.setIcon(downArrow);

         if (trace) {
            return;
         }
      }
      else {
         button.setIcon(upArrow);
      }

      if (trace) {
         button.setIcon(downArrow);
      }
   }
}
