package org.apache.harmony.security.provider.crypto;

import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Stand-in for the SHA1PRNG of Android's libcore (Apache Harmony), which util/AesCrypto's
 * CryptoProvider names and which the JVM lacks. It hands on to the JDK's SHA1PRNG, which is
 * likewise deterministic when seeded before first use, so a password gives the same AES key
 * each time.
 */
public class SHA1PRNG_SecureRandomImpl extends SecureRandomSpi {
    private final SecureRandom random;

    public SHA1PRNG_SecureRandomImpl() throws Exception {
        random = SecureRandom.getInstance("SHA1PRNG", "SUN");
    }

    @Override
    protected void engineSetSeed(byte[] seed) {
        random.setSeed(seed);
    }

    @Override
    protected void engineNextBytes(byte[] bytes) {
        random.nextBytes(bytes);
    }

    @Override
    protected byte[] engineGenerateSeed(int numBytes) {
        return random.generateSeed(numBytes);
    }
}
