/*
 * Common view of a token row: display fields, amount and value, favorite flag, fav type, and the
 * key that adapters use for sorting and matching.
 */
package com.mitaren.becwallet.app.adapter;

/**
 * 收藏的货币
 */
public interface Token2 {
    /**
     * 设置收藏标记
     */
    void setFavorite(boolean favorite);

    String getIconUrl();

    String getSymbol();

    String getName();

    boolean isFavorite();

    double getAmount();

    double getValue();

    String getKey();

    int getFavType();
}
