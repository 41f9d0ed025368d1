/*
 * Checked exception that key constructors throw when a key string cannot be parsed.
 */
package com.elrorio.crypto;

public class KeyFormatException extends Exception {
  
  /**
   * VerifiedKey's constructor inverts this shared flag after each successful parse while
   * HttpApplet.instanceCount is nonzero.
   */
  public static boolean guard;
  
  public KeyFormatException(String message) {
    super(message);
  }
}
