package com.elrorio.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessageCipherTest {

    // block 2 starts with a tab, block 3 with a code below 10
    private static final String LONG = "\tTab first, then\t\u0001 low codes, in\u0002a third block.";

    private static Key pub;
    private static Key priv;
    private final MessageCipher cipher = new MessageCipher();

    @BeforeAll
    static void makePair() throws KeyFormatException {
        Random rnd = new Random(7);
        BigInteger p = BigInteger.probablePrime(256, rnd);
        BigInteger q = BigInteger.probablePrime(256, rnd);
        BigInteger e = BigInteger.valueOf(65537);
        BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        pub = new SimpleKey(p.multiply(q) + ":" + e);
        priv = new VerifiedKey(p.multiply(q) + ":" + d);
    }

    @Test
    void keysParseTheTextEncodeWrites() throws KeyFormatException {
        Key k = new VerifiedKey(new SimpleKey("3233:17").encode());
        assertEquals(BigInteger.valueOf(3233), k.getModulus());
        assertEquals(BigInteger.valueOf(17), k.getExponent());
        assertEquals("3233:17", k.encode());
    }

    @Test
    void badKeyTextThrowsWithMessage() {
        assertFalse(assertThrows(KeyFormatException.class, () -> new SimpleKey("3233;17")).getMessage().isEmpty());
        assertFalse(assertThrows(KeyFormatException.class, () -> new VerifiedKey("3233;17")).getMessage().isEmpty());
    }

    @Test
    void decryptsWithTheOtherKeyOfThePair() {
        String one = cipher.encrypt("Hi", pub);
        assertEquals("Hi", cipher.decrypt(one, priv));
        assertNotEquals("Hi", cipher.decrypt(one, pub));
        assertEquals(LONG, cipher.decrypt(cipher.encrypt(LONG, pub), priv));
        String wide = "\u00e9t\u00e9 \u20ac5 \u041f\u0440\u0438\u0432\u0435\u0442"; // codes from 233 to 8364
        assertEquals(wide, cipher.decrypt(cipher.encrypt(wide, pub), priv));
    }

    @Test
    void encryptsAndDecryptsFiles(@TempDir File dir) throws Exception {
        File plain = new File(dir, "plain.txt");
        File enc = new File(dir, "enc.txt");
        File dec = new File(dir, "dec.txt");
        Files.write(plain.toPath(), LONG.getBytes(StandardCharsets.UTF_8));
        String e = cipher.encryptFile(plain, enc, priv);
        assertEquals(e, new String(Files.readAllBytes(enc.toPath()), StandardCharsets.UTF_8));
        assertEquals(LONG, cipher.decryptFile(enc, dec, pub));
        assertEquals(LONG, new String(Files.readAllBytes(dec.toPath()), StandardCharsets.UTF_8));
    }
}
