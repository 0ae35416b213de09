// Stands in for org.ethereum.geth.Accounts (go-ethereum's mobile binding): the list of accounts
// KeyStore.getAccounts returns.
package org.ethereum.geth;

import java.util.List;

public class Accounts {
  final List<Account> accounts;

  Accounts(List<Account> accounts) {
    this.accounts = accounts;
  }

  public long size() {
    return accounts.size();
  }

  public Account get(long index) throws Exception {
    if (index < 0 || index >= accounts.size()) {
      throw new Exception("index out of bounds");
    }
    return accounts.get((int) index);
  }
}
