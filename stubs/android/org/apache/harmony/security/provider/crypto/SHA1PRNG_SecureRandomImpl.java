package org.apache.harmony.security.provider.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Stand-in for the platform's SHA1PRNG of Apache Harmony, which AesCrypto names through its
 * "Crypto" provider and which later Android versions (and so this host) no longer carry. Seeded
 * before its first output, it gives the same bytes for the same seed, which is how AesCrypto turns
 * a password into its AES key; unseeded, it seeds itself from the system's SecureRandom. The bytes
 * are its own (SHA-1 over the seed state and a counter), not Harmony's.
 */
public class SHA1PRNG_SecureRandomImpl extends SecureRandomSpi {
    private final MessageDigest sha1;
    private byte[] state;
    private long counter;

    public SHA1PRNG_SecureRandomImpl() throws NoSuchAlgorithmException {
        sha1 = MessageDigest.getInstance("SHA-1");
    }

    @Override
    protected synchronized void engineSetSeed(byte[] seed) {
        if (state != null) {
            sha1.update(state);
        }
        sha1.update(seed);
        state = sha1.digest();
    }

    @Override
    protected synchronized void engineNextBytes(byte[] bytes) {
        if (state == null) {
            engineSetSeed(engineGenerateSeed(20));
        }
        for (int offset = 0; offset < bytes.length; offset += 20) {
            sha1.update(state);
            for (int i = 0; i < 8; i++) {
                sha1.update((byte) (counter >>> (8 * i)));
            }
            counter++;
            byte[] block = sha1.digest();
            System.arraycopy(block, 0, bytes, offset, Math.min(20, bytes.length - offset));
        }
    }

    @Override
    protected byte[] engineGenerateSeed(int numBytes) {
        return new SecureRandom().generateSeed(numBytes);
    }
}
