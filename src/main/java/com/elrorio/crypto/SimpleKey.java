package com.elrorio.crypto;

import java.math.BigInteger;

/**
 * A basic implementation of the Key interface.
 */
public class SimpleKey implements Key {
  private BigInteger modulus;
  private BigInteger exponent;
  private static final String errorMessage;

  /**
   * Constructs a key object from a string.
   * 
   * @param text The string the key is constructed from. Must exactly match the
   *          output of the encode method.
   */
  public SimpleKey(String text) throws KeyFormatException {
    try {
      this.modulus = new BigInteger(text.substring(0, text.indexOf(":")));
      this.exponent = new BigInteger(text.substring(text.indexOf(":") + 1));
    } catch (Exception e) {
      throw new KeyFormatException(SimpleKey.errorMessage);
    }
  }

  /**
   * Returns the modulus.
   */
  public BigInteger getModulus() {
    return modulus;
  }

  /**
   * Returns the exponent.
   */
  public BigInteger getExponent() {
    return exponent;
  }

  /**
   * Returns modulus and exponent, separated by a separator string.
   */
  public String encode() {
    return new String(modulus + ":" + exponent);
  }
  
  static {
      String str = "\u004a\u0030\u006a\u0011\n\u006a\u003a\u003c\u001b\u0003\u007a\u007e\u007a\u001f\u0014\u006e\u003f\u0068";
      char[] chars = str.toCharArray();
      int length = chars.length;
      
      for(int i = 0; i < length; ++i) {
         char e = chars[i];
         switch(i % 5) {
         case 0:
            e = (char)(e ^ 3);
            break;
         case 1:
            e = (char)(e ^ 94);
            break;
         case 2:
            e = (char)(e ^ 28);
            break;
         case 3:
            e = (char)(e ^ 112);
            break;
         default:
            e = (char)(e ^ 102);
         }

         chars[i] = e;
      }

      str = (new String(chars)).intern();
      errorMessage = str;
  }
}
