/*
 * Callback that receives the adapter position of a tapped row.
 */
package com.mitaren.becwallet.app.adapter;

public interface OnTokenClickListener {
    void onItemClick(int position);
}
