/*
 * Empty base class with no state or behavior.
 */
package com.mitaren.becwallet.wallet;

public class WalletBase {
}
