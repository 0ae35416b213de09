package com.mitaren.http.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Schema description of WToken, with 18 properties at positions 0 through 17.
 */
public final class WTokenInfo implements EntityInfo<WToken> {

    public final static Class<WToken> entityClass = WToken.class;

    public final static Property idProperty = new Property(0, 1, long.class, "_id", true, "_id");

    /**
     * tokenId is an int column distinct from the long `_id`. ID_GETTER returns `_id` only.
     */
    public final static Property tokenIdProperty = new Property(1, 2, int.class, "tokenId");

    public final static Property nameProperty = new Property(2, 3, String.class, "name");

    public final static Property chainTypeProperty = new Property(3, 4, int.class, "chain_type");

    public final static Property issuerProperty = new Property(4, 5, String.class, "issuer");

    /**
     * Large or fractional quantities such as total_supply, balance_of and exchange_rate are stored
     * as String, while decimals is an int.
     */
    public final static Property totalSupplyProperty = new Property(5, 6, String.class, "total_supply");

    public final static Property unitProperty = new Property(6, 7, String.class, "unit");

    public final static Property symbolProperty = new Property(7, 8, String.class, "symbol");

    public final static Property decimalsProperty = new Property(8, 9, int.class, "decimals");

    public final static Property descriptionProperty = new Property(9, 10, String.class, "description");

    public final static Property iconUrlProperty = new Property(10, 11, String.class, "icon_url");

    public final static Property gasProperty = new Property(11, 12, int.class, "gas");

    public final static Property addressProperty = new Property(12, 13, String.class, "address");

    public final static Property balanceOfProperty = new Property(13, 14, String.class, "balance_of");

    public final static Property transferProperty = new Property(14, 15, String.class, "transfer");

    public final static Property exchangeToProperty = new Property(15, 16, String.class, "exchange_to");

    public final static Property exchangeRateProperty = new Property(16, 17, String.class, "exchange_rate");

    public final static Property favTypeProperty = new Property(17, 18, int.class, "fav_type");

    /**
     * The order must match each property's first constructor argument. Adding a column means
     * appending it with the next index pair, 18 and 19.
     */
    public final static Property[] allProperties = {
            idProperty,
            tokenIdProperty,
            nameProperty,
            chainTypeProperty,
            issuerProperty,
            totalSupplyProperty,
            unitProperty,
            symbolProperty,
            decimalsProperty,
            descriptionProperty,
            iconUrlProperty,
            gasProperty,
            addressProperty,
            balanceOfProperty,
            transferProperty,
            exchangeToProperty,
            exchangeRateProperty,
            favTypeProperty
    };

    public final static Property __ID_PROPERTY = idProperty;

    public final static WTokenInfo __INSTANCE = new WTokenInfo();

    public final static CursorFactory<WToken> CURSOR_FACTORY = new WTokenCursor.WTokenCursorFactory();

    static final class WTokenIdGetter implements IdGetter<WToken> {
        @Override
        public long getId(WToken entity) {
            // Direct field read; a null entity throws NullPointerException.
            return entity._id;
        }
    }

    static final WTokenIdGetter ID_GETTER = new WTokenIdGetter();

    @Override
    public int a() {
        // Fixed for this class; each Info class here returns its own value.
        return 5;
    }

    @Override
    public Class<WToken> b() {
        return entityClass;
    }

    @Override
    public String c() {
        // A literal that must track the WToken class name manually.
        return "WToken";
    }

    @Override
    public Property[] d() {
        return allProperties;
    }

    @Override
    public IdGetter<WToken> e() {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<WToken> f() {
        return CURSOR_FACTORY;
    }

}
