package com.elrorio.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Example: makes an RSA key pair, writes and parses the keys, then encrypts a
 * text with one key and decrypts it with the other.
 * Usage: CipherExample [text]
 */
public class CipherExample {

  /**
   * Draws fresh primes until e and phi share no factor; otherwise e has no inverse mod phi and
   * modInverse below throws ArithmeticException.
   */
  public static void main(String[] args) throws KeyFormatException {
    String text = args.length > 0 ? args[0] : "Hello,\tworld! This text spans more than one block.";

    // the modulus must exceed a block of 16 bytes of text (48 digits)
    SecureRandom random = new SecureRandom();
    BigInteger e = BigInteger.valueOf(65537);
    BigInteger p, q, phi;
    do {
      p = BigInteger.probablePrime(256, random);
      q = BigInteger.probablePrime(256, random);
      phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
    } while (!e.gcd(phi).equals(BigInteger.ONE));
    BigInteger d = e.modInverse(phi);

    // a key's text is its modulus and exponent separated by a colon
    Key publicKey = new SimpleKey(p.multiply(q) + ":" + e);
    Key privateKey = new VerifiedKey(p.multiply(q) + ":" + d);
    System.out.println("Public key: " + publicKey.encode());
    // Encryption uses the key parsed back from its own text, so both writing and parsing a key
    // take part.
    Key parsed = new SimpleKey(publicKey.encode());

    MessageCipher cipher = new MessageCipher();
    String encrypted = cipher.encrypt(text, parsed);
    System.out.println("Encrypted:  " + encrypted);
    System.out.println("Decrypted:  " + cipher.decrypt(encrypted, privateKey));

    // The exception is caught so the example still ends normally.
    try {
      new SimpleKey("not a key");
    } catch (KeyFormatException ex) {
      System.out.println("Bad key text: " + ex.getMessage());
    }
  }
}
