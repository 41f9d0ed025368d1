package com.elrorio.crypto;

import com.elrorio.httpapplet.HttpApplet;

import java.math.BigInteger;

/**
 * A key implementation constructed from its encoded string form.
 */
public class VerifiedKey implements Key {
  private BigInteger modulus;
  private BigInteger exponent;
  private static final String errorMessage;
  
  /**
   * Constructs a new key from a string generated with the encode method.
   */
  public VerifiedKey(String text) throws KeyFormatException {
    boolean guard = KeyFormatException.guard;
    try {
      this.modulus = new BigInteger(text.substring(0, text.indexOf(":")));
      exponent = new BigInteger(text.substring(text.indexOf(":") + 1));
    } catch (Exception e) {
      throw new KeyFormatException(VerifiedKey.errorMessage);
    }
    if (HttpApplet.instanceCount != 0) {
      KeyFormatException.guard = !guard;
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
   * Returns the encoded version of modulus and exponent, separated by a
   * separator string.
   */
  public String encode() {
    return new String(modulus + ":" + exponent);
  }
  
  static {
      String str = "\u005b\u0038\u0010\n\u002d\u007b\u0032\u0046\u0000\u0024\u006b\u0076\u0000\u0004\u0033\u007f\u0037\u0012";
      char[] chars = str.toCharArray();
      int length = chars.length;
      
      for(int i = 0; i < length; ++i) {
         char e = chars[i];
         switch(i % 5) {
         case 0:
            e = (char)(e ^ 18);
            break;
         case 1:
            e = (char)(e ^ 86);
            break;
         case 2:
            e = (char)(e ^ 102);
            break;
         case 3:
            e = (char)(e ^ 107);
            break;
         default:
            e = (char)(e ^ 65);
         }

         chars[i] = e;
      }

      str = (new String(chars)).intern();
      errorMessage = str;
  }
}
