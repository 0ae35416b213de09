/*
 * Word-list languages that LocalizedMnemonicCode can load from raw resources.
 */
package com.mitaren.becwallet.mnemonic;

public enum  MnemonicLanguage {
  English,
  ZhCN,
  ZhTw
}
