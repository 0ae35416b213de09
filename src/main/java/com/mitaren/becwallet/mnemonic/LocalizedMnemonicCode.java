/*
 * Supplies the process-wide bitcoinj mnemonic coder, built from a word list bundled as a raw
 * Android resource in the chosen language. The shared INSTANCE field inherited from MnemonicCode
 * holds it; getInstance lazily builds an English one, and initInstance replaces it outright.
 */
package com.mitaren.becwallet.mnemonic;

import android.content.Context;

import com.mitaren.becwallet.R;

import java.io.IOException;
import java.io.InputStream;

import org.bitcoinj.crypto.MnemonicCode;

public class LocalizedMnemonicCode extends MnemonicCode{
  private static MnemonicLanguage defaultLanguage = MnemonicLanguage.English;
  private static volatile Context appContext;

  /**
   * super() reads the word list during construction, so appContext must already be set;
   * initInstance assigns it first.
   */
  private LocalizedMnemonicCode(MnemonicLanguage language) throws IOException {
    super(openWordlist(language), null);
  }

  public static synchronized MnemonicCode initInstance(Context context, MnemonicLanguage language) throws IOException {
    appContext = context.getApplicationContext();
    INSTANCE = new LocalizedMnemonicCode(language);
    return INSTANCE;
  }

  /**
   * Once INSTANCE exists the context argument is ignored and the current language is kept.
   */
  public static synchronized MnemonicCode getInstance(Context context) throws IOException {
    if (INSTANCE == null)
      initInstance(context, defaultLanguage);
    return INSTANCE;
  }

  private static InputStream openWordlist(MnemonicLanguage language) {
    InputStream wordStream;

    switch (language) {
      case English:
        wordStream = appContext.getResources().openRawResource(R.raw.mnemonic_wordlist_english);
        break;
      case ZhCN:
        wordStream = appContext.getResources().openRawResource(R.raw.mnemonic_wordlist_zh_cn);
        break;
      case ZhTw:
        wordStream = appContext.getResources().openRawResource(R.raw.mnemonic_wordlist_zh_tw);
        break;
      // Unreachable for the three current enum values; falls back to English.
      default:
        wordStream = appContext.getResources().openRawResource(R.raw.mnemonic_wordlist_english);
        break;
    }

    return wordStream;
  }

}
