/*
 * Loads the mnemonic word list for every MnemonicLanguage through LocalizedMnemonicCode under
 * Robolectric, then round-trips fixed entropy through the English list.
 */
package com.mitaren.becwallet;

import static org.junit.Assert.assertEquals;

import com.mitaren.becwallet.mnemonic.LocalizedMnemonicCode;
import com.mitaren.becwallet.mnemonic.MnemonicLanguage;

import java.util.Arrays;
import java.util.List;

import org.bitcoinj.crypto.MnemonicCode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MnemonicWordlistTest {

  @Test
  public void wordListsLoadFromTheirFixedIdsAndRoundTrip() throws Exception {
    byte[] entropy = new byte[16];
    // Sixteen bytes are 128 bits; with the 4-bit checksum that makes 132 bits, or 12 words of 11
    // bits each.
    Arrays.fill(entropy, (byte) 0x7f);
    for (MnemonicLanguage language : MnemonicLanguage.values()) {
      MnemonicCode code = LocalizedMnemonicCode.initInstance(RuntimeEnvironment.getApplication(), language);
      assertEquals(2048, code.getWordList().size());
    }
    MnemonicCode english = LocalizedMnemonicCode.initInstance(RuntimeEnvironment.getApplication(),
        MnemonicLanguage.English);
    assertEquals("abandon", english.getWordList().get(0));
    List<String> words = english.toMnemonic(entropy);
    assertEquals(12, words.size());
    // Byte arrays compare by identity, so both sides are turned into strings to compare their
    // contents.
    assertEquals(Arrays.toString(entropy), Arrays.toString(english.toEntropy(words)));
  }
}
