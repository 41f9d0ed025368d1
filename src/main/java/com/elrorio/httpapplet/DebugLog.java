/*
 * Holds one process-wide logger whose enabled flag gates printing to standard output; the static
 * helpers route through that instance, and the public verbose flag is read by other classes.
 */
package com.elrorio.httpapplet;

public class DebugLog {

   public static boolean      verbose;
   
   private boolean        enabled;

   private static final String   tag;

   private static DebugLog instance;

   // Decodes the tag, then creates the shared instance
   static {
      char[] chars  = "".toCharArray();
      int    length = chars.length;

      for (int i = 0; i < length; i++) {
         chars[i] = (char) (chars[i]
               ^ (char) (new int[] { 31, 110, 32, 32, 94 })[i % 5]);
      }

      tag      = new String(chars).intern();
      // Created after the tag is built, so getInstance returns this single instance.
      instance = new DebugLog();
   }

   public static DebugLog getInstance() {
      return instance;
   }

   private DebugLog() {
   }

   public boolean isEnabled() {
      return enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;

      // Turning logging on prints the tag once as a marker; turning it off prints nothing.
      if (this.enabled) {
         log(tag);
      }
   }

   public static void log(Object o) {
      if (getInstance().isEnabled()) {
         System.out.println(o);
      }
   }

   public static void logBool(boolean b) {
      log(new Boolean(b));
   }
}
