package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import com.mitaren.storage.bean.CursorFactory;

/**
 * ObjectBox metadata of the {@link Token} entity.
 */
public final class TokenEntityInfo implements EntityInfo<Token> {

    public final static Class<Token> entityClass = Token.class;
    public final static CursorFactory<Token> cursorFactory = new TokenCursor.TokenCursorFactory();
    static final TokenIdGetter idGetter = new TokenIdGetter();
    /**
     * wTokenId and priceBeanId are stored as plain long columns next to the string columns.
     */
    public final static Property idProperty = new Property(0, 1, long.class, "_id", true, "_id");
    public final static Property wTokenIdProperty = new Property(1, 2, long.class, "wTokenId");
    public final static Property priceBeanIdProperty = new Property(2, 3, long.class, "priceBeanId");
    public final static Property symbolProperty = new Property(3, 4, String.class, "symbol");
    public final static Property strBalanceProperty = new Property(4, 5, String.class, "strBalance");
    public final static Property transactionLocalIdsProperty = new Property(5, 6, String.class, "transactionLocalIds");
    /**
     * Listed in ordinal order, 0 to 5, and d() returns this array as the complete property list.
     */
    public final static Property[] allProperties = {
            idProperty,
            wTokenIdProperty,
            priceBeanIdProperty,
            symbolProperty,
            strBalanceProperty,
            transactionLocalIdsProperty
    };
    public final static Property primaryProperty = idProperty;
    public final static TokenEntityInfo instance = new TokenEntityInfo();

    @Override
    public int a() {
    // The fixed value 10 differs from the values in the other entity metadata classes.
    return 10;
    }

    @Override
    public String c() {
    return "Token";
    }

    @Override
    public Property[] d() {
    return allProperties;
    }

    @Override
    public Class<Token> b() {
    return entityClass;
    }

    @Override
    public com.mitaren.storage.bean.IdGetter<Token> e() {
    return idGetter;
    }

    @Override
    public CursorFactory<Token> f() {
    return cursorFactory;
    }

    /**
     * The primary key is read directly from the _id field.
     */
    static final class TokenIdGetter implements com.mitaren.storage.bean.IdGetter<Token> {
        @Override
        public long getId(Token object) {
        return object._id;
        }
    }
}
