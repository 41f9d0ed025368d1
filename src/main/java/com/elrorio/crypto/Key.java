package com.elrorio.crypto;

import java.math.BigInteger;

/**
 * The base public key interface. All key implementations must implement this
 * interface.
 */
public interface Key {
  
  /**
   * Returns the modulus.
   */
  BigInteger getModulus();
  
  /**
   * Returns the exponent.
   */
  BigInteger getExponent();
  
  /**
   * Returns the encoded version of modulus and exponent. 
   */
  String encode();
}
