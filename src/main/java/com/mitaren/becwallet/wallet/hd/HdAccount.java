/*
 * Derives the hardened child at the given index under a parent key and builds its external and
 * internal chains beneath it. The extended public key is serialized in Base58 for the given
 * network parameters. For a parent at M/44H/60H and index 1, the path is M/44H/60H/1H.
 */
package com.mitaren.becwallet.wallet.hd;

import java.util.ArrayList;
import java.util.List;

import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;

public class HdAccount {
    private DeterministicKey childKey = null;   //1级子主密钥（例：BTC: m/44'/coin_type'/accountNum'）
    private List<HdChain> children = null;
    private String extendedPublicKey = null;
    private int index;
    private String path = null;

    private NetworkParameters params = null;


    public HdAccount(NetworkParameters params, DeterministicKey parentKey, int index) {
        this.params = params;
        this.index = index;
        //child num + 0x80000000（2147483648），实现强化推导
        childKey = HDKeyDerivation.deriveChildKey(parentKey, new ChildNumber(index, true));

        extendedPublicKey = childKey.serializePubB58(params);
        children = new ArrayList<HdChain>();
        children.add(new HdChain(params, childKey, true));
        children.add(new HdChain(params, childKey, false));

        path = childKey.getPathAsString();
    }

}
