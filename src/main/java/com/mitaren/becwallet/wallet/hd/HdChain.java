/*
 * Derives the non-hardened child 0 or 1 of an account key, chosen by the external flag, and
 * records that key and its path string. Under account M/44H/0H/0H, the external chain's path is
 * M/44H/0H/0H/0.
 */
package com.mitaren.becwallet.wallet.hd;

import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;

public class HdChain {
    private DeterministicKey key = null;    //key表示2级子主密钥（例：BTC: m/44'/coin_type'/accountNum'/isExt）
    private String path = null;
    private boolean external;
    private NetworkParameters params = null;


    public HdChain(NetworkParameters params, DeterministicKey account, boolean external) {
        this.params = params;
        this.external = external;

        //external 0表示外部链（external=true），1表示内部链(external= false)
        key = HDKeyDerivation.deriveChildKey(account, external ? ChildNumber.ZERO : ChildNumber.ONE);
        path = key.getPathAsString();
    }

}
