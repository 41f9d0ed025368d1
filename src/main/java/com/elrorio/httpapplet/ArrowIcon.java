/*
 * Draws a small triangular arrow icon that points up or down. One or two of its sides are drawn in
 * a light color and the rest in a dark look-and-feel color, or in a pressed color while the owning
 * button is armed. The constructor turns the requested size into pixel geometry once, and
 * paintIcon only shifts that geometry to the paint position. A main method opens a demo frame
 * whose button swaps arrows on each click.
 */
package com.elrorio.httpapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ArrowIcon
   implements Icon, Serializable {

   private double size             = 16;

   private Color darkColor         = UIManager.getColor(lookupStrings[1]);

   private Color pressedColor      = UIManager.getColor(lookupStrings[0]);

   private Color lightColor        = Color.WHITE;

   public static final int ARROW_UP = 0;

   public static final int ARROW_DOWN = 1;

   /**
    * Height of an equilateral triangle with side 1, so multiplying it by size gives the arrow's
    * pixel height.
    */
   private static final double HEIGHT_RATIO = 0.866025403784438646763723784445512;

   private int direction           = ARROW_UP;

   private int width;

   private int triangleHeight;

   private int yOffset;

   private int midX;
   
   /**
    * Strings read by index: entries 0 and 1 are the UIManager keys for the pressed and dark
    * colors, 2 is the message for a rejected size and 3 is the demo button label; the static block
    * fills them before any instance field reads them.
    */
   private static final String[] lookupStrings;

   // Decodes the lookup strings
   static
   {
   String[] strings = new String[4];
   char[] chars = "\u005d\u0016\u0013\u003d\u0031\u0051\u0015\u002e\u0021\"\u005a\u0016\n".toCharArray();
   int length = chars.length;
   for (int i = 0; i < length; i++) {
     // Each char is XORed with a five-entry key cycled by position, and the same step repeats for
     // every entry.
     chars[i] = ((char)(chars[i] ^ (char)(new int[] { 62, 121, 125, 73, 67 })[i % 5]));
   }
   strings[0] = new String(chars).intern();
   chars = "\u005d\u0016\u0013\u003d\u0031\u0051\u0015\u0039\"\u0010\u0056\u0018\u0019\u0026\u0034".toCharArray();
   length = chars.length;
   for (int i = 0; i < length; i++) {
     chars[i] = ((char)(chars[i] ^ (char)(new int[] { 62, 121, 125, 73, 67 })[i % 5]));
   }
   strings[1] = new String(chars).intern();
   
   chars = "".toCharArray();
   length = chars.length;
   for (int i = 0; i < length; i++) {
     chars[i] = ((char)(chars[i] ^ (char)(new int[] { 62, 121, 125, 73, 67 })[i % 5]));
   }
   strings[2] = new String(chars).intern();
   chars = "\u0078\u0015\u0014\u0039".toCharArray();
   length = chars.length;
   for (int i = 0; i < length; i++) {
     chars[i] = ((char)(chars[i] ^ (char)(new int[] { 62, 121, 125, 73, 67 })[i % 5]));
   }
   strings[3] = new String(chars).intern();
   lookupStrings = strings;
   }

   /**
    * Default size 10 gives width 10, triangle height 8, vertical offset 0 and middle x 5.
    */
   public ArrowIcon(int aDirection) {
      this(10, aDirection);
   }

   public ArrowIcon(double aSize, int aDirection) {
      boolean trace = DebugLog.verbose;

      // Sizes below 8 or beyond int range are rejected unless verbose is set, since width is cast
      // to int.
      if (!trace && (aSize < 8 || aSize > Integer.MAX_VALUE)) {
         throw new IllegalArgumentException(lookupStrings[2]);
      }

      size         = aSize;
      width        = (int) size;
      // Geometry is truncated to int once; for size 16 the triangle is 13 high (16 × 0.866 =
      // 13.86), sits (16 − 13.86) / 2 = 1 pixel from the top and peaks at x 8.
      triangleHeight = (int) (HEIGHT_RATIO * size);
      yOffset        = (int) ((size - (HEIGHT_RATIO * size)) / 2);
      midX           = (int) (size / 2);

      // Any direction other than ARROW_UP, including out-of-range values, becomes ARROW_DOWN.
      if (trace || aDirection == ARROW_UP) {
         direction = ARROW_UP;
      }
      else {
         direction = ARROW_DOWN;
      }
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      boolean trace = DebugLog.verbose;
      Color   color = darkColor;
      int     topY;

      // Only a button source can switch to the pressed color, which is used while its model is
      // armed.
      if (trace || c instanceof AbstractButton) {
         AbstractButton button = (AbstractButton) c;

         if (trace || button.getModel().isArmed()) {
            color = pressedColor;
         }

         topY = y + yOffset;
      }
      else {
         topY = y + yOffset;
      }

      int bottomY = topY + triangleHeight;
      int rightX  = x + width;
      int middleX = x + midX;

      // The up arrow draws its base and right edge light and its left edge in the current color;
      // the down arrow below mirrors this, with the top and left edges in the current color and
      // the right edge light.
      if (trace || direction == ARROW_UP) {
         g.setColor(lightColor);
         g.drawLine(x, bottomY, rightX, bottomY);
         g.drawLine(rightX, bottomY, middleX, topY);
         g.setColor(color);
         g.drawLine(middleX, topY, x, bottomY);

         return;
      }

      g.setColor(color);
      g.drawLine(x, topY, rightX, topY);
      g.drawLine(x, topY, middleX, bottomY);
      g.setColor(lightColor);
      g.drawLine(middleX, bottomY, rightX, topY);
   }

   public int getIconWidth() {
      return width;
   }

   /**
    * Height reports the width, so the icon fills a square even though the triangle is shorter.
    */
   public int getIconHeight() {
      return width;
   }

   public static void main(String[] args) throws Exception {
      JFrame   frame = new JFrame();
      JButton button = new JButton(lookupStrings[3]);

      frame.setSize(200, 200);
      frame.setContentPane(new JPanel());
      frame.getContentPane().add(button);
      button.addActionListener(new ArrowToggleListener());
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setVisible(true);
   }
}
