package com.elrorio.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.StringTokenizer;

/**
 * This class can encrypt plain text strings into encrypted strings using a
 * crypto key, or decrypt an encrypted string into a plain text string using
 * the other key of the pair.
 */
public class MessageCipher {
  int blockSize = 16;
  
  private static final String delimiter;
  
  static {
      char[] chars = "\u007c".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
         case 0:
            mask = 92;
            break;
         case 1:
            mask = 112;
            break;
         case 2:
            mask = 80;
            break;
         case 3:
            mask = 6;
            break;
         default:
            mask = 105;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      delimiter = new String(chars).intern();
  }
  
	/**
  * Returns the block size.
  */
public int getBlockSize() {
	return this.blockSize;
}

  /**
   * Sets the block size. Blocksize controls the number of bytes of the text
   * (in UTF-8) that are encrypted at a time.
   */
  public void setBlockSize(int blockSize) {
	  this.blockSize = blockSize;
  }
  
  /**
   * Returns an encrypted version of the string text, encoded with the key.
   * 
   * @param text the plain text to be encrypted.
   * @param key the key to be used for encryption.
   */
  public String encrypt(String text, Key key) {
	  StringBuffer res = new StringBuffer();
    StringBuffer buf = new StringBuffer();
    
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    for (int i = 0; i < bytes.length; i++) {
      String val = (bytes[i] & 0xff) + "";
      while (val.length() < 3) {
        val = "0" + val;
      }
      buf.append(val);
    }
    
    String s = buf.toString();
    
    int numBlocks = s.length() / (blockSize * 3) + 1;
    for (int i = 0; i < numBlocks; i++) {
      int limit = (i + 1) * (blockSize * 3);
      if (limit > s.length()) {
        limit = s.length();
      }
      
      if (i * (blockSize * 3) == limit) {
        break;
      }
      
      String nval = s.substring(i * (blockSize * 3), limit);
      BigInteger val = transformBlock(new BigInteger(nval), key);
      res.append(val.toString() + MessageCipher.delimiter);
    }
    
    return res.toString();
  }
  
  /**
   * Encrypts the text of file with the key, writes the result to target and
   * returns it.
   */
  public String encryptFile(File file, File target, Key key) throws IOException {
    String res = encrypt(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), key);
    Files.write(target.toPath(), res.getBytes(StandardCharsets.UTF_8));
    return res;
  } 
  
  /**
   * Decrypts the text of file with the key, writes the result to target and
   * returns it.
   */
  public String decryptFile(File file, File target, Key key) throws IOException {
    String res = decrypt(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), key);
    Files.write(target.toPath(), res.getBytes(StandardCharsets.UTF_8));
    return res;
  }
  
  /**
   * Returns the decrypted version of text, decrypted using the key.
   * 
   * @param text the text to be decrypted.
   * @param key the key to be used for decryption.
   */
  public String decrypt(String text, Key key) {
	  ByteArrayOutputStream res = new ByteArrayOutputStream();
	  StringTokenizer st = new StringTokenizer(text,MessageCipher.delimiter);
    while (st.hasMoreTokens()) {
      String t = st.nextToken();
      BigInteger bi = transformBlock(new BigInteger(t), key);
      String s = bi.toString();
      int length = s.length();
      
      int len = (length % 3 == 0) ? 3 : 3;
      // restore the leading zeros lost by the numeric conversion
      while (s.length() % len != 0) {
        s = "0" + s;
      }
      
      int count = (s.length() / len);
      for (int i = 0; i < count; i++) {
        String d = null;
        int limit = (i + 1) * len;
        d = s.substring(i * len, (limit > s.length()) ? s.length() : limit);
        int ct = Integer.parseInt(d);
        res.write(ct);
      }
    }
    
    return new String(res.toByteArray(), StandardCharsets.UTF_8);
  }
  
  private BigInteger transformBlock(BigInteger val, Key key) {
    return modPow(val, key.getExponent(), key.getModulus());
  }
  
  private BigInteger modPow(BigInteger base, BigInteger exponent, BigInteger modulus) {
    BigInteger result = new BigInteger("1");
    BigInteger temp = new BigInteger(base.toString());
    
    int ops = 0;
    for (int i = 0, blen = exponent.bitLength(); i < blen; i++) {
      if (exponent.testBit(i)) {
        result = result.multiply(temp).remainder(modulus);
        ops++;
      }
      temp = temp.multiply(temp).remainder(modulus);
      ops++;
    }
    
    return result;
  }
}
