/*
 * Holds integer resource ids for three mnemonic word lists. They are set in a static block, so
 * they are not compile-time constants and are not inlined into callers.
 */
package com.mitaren.becwallet;

public final class ResIds {

	public static final class MnemonicWordlist {
		public static final int mnemonic_wordlist_english;
		public static final int mnemonic_wordlist_zh_cn;
		public static final int mnemonic_wordlist_zh_tw;
		static {
			mnemonic_wordlist_english = 2131623936;
			mnemonic_wordlist_zh_cn = 2131623937;
			mnemonic_wordlist_zh_tw = 2131623938;
		}
	}
}
