/*
 * Holds one address string, set in the constructor and only read afterwards.
 */
package com.mitaren.becwallet.app.model;

public class AddressHolder {

    private String address;

    public AddressHolder(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

}
