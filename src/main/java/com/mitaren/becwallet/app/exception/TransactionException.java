/*
 * Checked exception for transaction failures, always carrying one fixed message.
 */
package com.mitaren.becwallet.app.exception;

public class TransactionException extends Exception {

    public TransactionException() {
        super("Transaction error!");
    }

}
