/*
 * Describes the WToken entity to ObjectBox: one shared instance, eighteen Property fields, the
 * ordered array, a cursor factory and an id getter. Each EntityInfo method returns one of these
 * constants. Every Property is constructed with __INSTANCE as owner, so that field must be
 * initialized first; Java runs static initializers in declaration order.
 */
package com.mitaren.http.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WTokenInfo implements EntityInfo<WToken> {

    public final static Class<WToken> entityClass = WToken.class;

    /**
     * Kept above the Property fields so none of them captures a null owner.
     */
    public final static WTokenInfo __INSTANCE = new WTokenInfo();
    /**
     * The true flag marks _id as the key. Each property's id is its ordinal plus one, so _id is
     * ordinal 0 with id 1.
     */
    public final static Property<WToken> idProperty = new Property<>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

    /**
     * An int column separate from the long _id key, so the two values are not interchangeable.
     */
    public final static Property<WToken> tokenIdProperty = new Property<>(__INSTANCE, 1, 2, int.class, "tokenId");

    public final static Property<WToken> nameProperty = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    public final static Property<WToken> chainTypeProperty = new Property<>(__INSTANCE, 3, 4, int.class, "chain_type");

    public final static Property<WToken> issuerProperty = new Property<>(__INSTANCE, 4, 5, String.class, "issuer");

    /**
     * total_supply and exchange_rate are String columns rather than numeric ones.
     */
    public final static Property<WToken> totalSupplyProperty = new Property<>(__INSTANCE, 5, 6, String.class, "total_supply");

    public final static Property<WToken> unitProperty = new Property<>(__INSTANCE, 6, 7, String.class, "unit");

    public final static Property<WToken> symbolProperty = new Property<>(__INSTANCE, 7, 8, String.class, "symbol");

    public final static Property<WToken> decimalsProperty = new Property<>(__INSTANCE, 8, 9, int.class, "decimals");

    public final static Property<WToken> descriptionProperty = new Property<>(__INSTANCE, 9, 10, String.class, "description");

    public final static Property<WToken> iconUrlProperty = new Property<>(__INSTANCE, 10, 11, String.class, "icon_url");

    /**
     * gas is an int column, unlike the string-valued balance_of, transfer and exchange_to that
     * follow.
     */
    public final static Property<WToken> gasProperty = new Property<>(__INSTANCE, 11, 12, int.class, "gas");

    public final static Property<WToken> addressProperty = new Property<>(__INSTANCE, 12, 13, String.class, "address");

    public final static Property<WToken> balanceOfProperty = new Property<>(__INSTANCE, 13, 14, String.class, "balance_of");

    public final static Property<WToken> transferProperty = new Property<>(__INSTANCE, 14, 15, String.class, "transfer");

    public final static Property<WToken> exchangeToProperty = new Property<>(__INSTANCE, 15, 16, String.class, "exchange_to");

    public final static Property<WToken> exchangeRateProperty = new Property<>(__INSTANCE, 16, 17, String.class, "exchange_rate");

    /**
     * Last ordinal here is 17 with id 18, stored as a plain int.
     */
    public final static Property<WToken> favTypeProperty = new Property<>(__INSTANCE, 17, 18, int.class, "fav_type");

    /**
     * Array index equals ordinal, from _id at 0 to fav_type at 17. A new field takes ordinal 18,
     * id 19, and is appended here.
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


    public final static CursorFactory<WToken> CURSOR_FACTORY = new WTokenCursor.WTokenCursorFactory();

    static final class WTokenIdGetter implements IdGetter<WToken> {
        @Override
        public long getId(WToken entity) {
            // Reads the field directly, so a null entity throws NullPointerException.
            return entity._id;
        }
    }

    static final WTokenIdGetter ID_GETTER = new WTokenIdGetter();

    @Override
    public int getEntityId() {
        // Model id for WToken. It must stay distinct from the 1, 2, 4 and 6 used by the other Info
        // classes.
        return 5;
    }

    @Override
    public Class<WToken> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "WToken";
    }

    @Override
    public String getEntityName() {
        return "WToken";
    }

    @Override
    public Property getIdProperty() {
        return idProperty;
    }

    @Override
    public Property[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<WToken> getIdGetter() {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<WToken> getCursorFactory() {
        return CURSOR_FACTORY;
    }

}
