/*
 * Gives ObjectBox the metadata of the Token entity. It has a long _id, two more long fields
 * (wTokenId and priceBeanId), and string fields for the symbol, the balance and a list of
 * transaction local ids. The interface methods return static fields built when the class loads.
 * The cursor factory and id getter let ObjectBox create cursors and read ids for Token objects.
 */
package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox metadata of the {@link Token} entity.
 */
public final class TokenEntityInfo implements EntityInfo<Token> {

    public final static Class<Token> entityClass = Token.class;
    public final static CursorFactory<Token> cursorFactory = new TokenCursor.TokenCursorFactory();
    static final TokenIdGetter idGetter = new TokenIdGetter();
    /**
     * Created before the properties, since each one takes this instance as its owner.
     */
    public final static TokenEntityInfo instance = new TokenEntityInfo();
    public final static Property<Token> idProperty = new Property<>(instance, 0, 1, long.class, "_id", true, "_id");
    /**
     * wTokenId and priceBeanId are described as plain long columns; nothing in this metadata marks
     * them as relations.
     */
    public final static Property<Token> wTokenIdProperty = new Property<>(instance, 1, 2, long.class, "wTokenId");
    public final static Property<Token> priceBeanIdProperty = new Property<>(instance, 2, 3, long.class, "priceBeanId");
    public final static Property<Token> symbolProperty = new Property<>(instance, 3, 4, String.class, "symbol");
    /**
     * The balance is declared as a String column, so any numeric handling of it happens outside
     * this metadata.
     */
    public final static Property<Token> strBalanceProperty = new Property<>(instance, 4, 5, String.class, "strBalance");
    public final static Property<Token> transactionLocalIdsProperty = new Property<>(instance, 5, 6, String.class, "transactionLocalIds");
    /**
     * Listed in ordinal order, 0 to 5, and getAllProperties() returns this array as the complete property list.
     */
    public final static Property[] allProperties = {
            idProperty,
            wTokenIdProperty,
            priceBeanIdProperty,
            symbolProperty,
            strBalanceProperty,
            transactionLocalIdsProperty
    };

    @Override
    public int getEntityId() {
    // The entity id reported for Token.
    return 10;
    }

    @Override
    public String getDbName() {
    return "Token";
    }

    @Override
    public String getEntityName() {
        return "Token";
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
    public Class<Token> getEntityClass() {
    return entityClass;
    }

    @Override
    public io.objectbox.internal.IdGetter<Token> getIdGetter() {
    return idGetter;
    }

    @Override
    public CursorFactory<Token> getCursorFactory() {
    return cursorFactory;
    }

    static final class TokenIdGetter implements io.objectbox.internal.IdGetter<Token> {
        @Override
        public long getId(Token object) {
        // Reads the id from the public _id field.
        return object._id;
        }
    }
}
