/*
 * Describes the TransactionBean entity to ObjectBox: one shared instance, twenty-one Property
 * fields, the ordered array, a cursor factory and an id getter. Each EntityInfo method returns one
 * of these constants. __INSTANCE is declared first because every Property is built with it as
 * owner during static initialization, which runs in textual order.
 */
package com.mitaren.http.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TransactionBeanInfo implements EntityInfo<TransactionBean> {

    public final static Class<TransactionBean> entityClass = TransactionBean.class;

    /**
     * Must stay above all Property fields, or those declared before it would capture a null owner.
     */
    public final static TransactionBeanInfo __INSTANCE = new TransactionBeanInfo();
    /**
     * Local key, flagged by the trailing true. Its ordinal is 0 and its id 1, and every later
     * property keeps id equal to ordinal plus one.
     */
    public final static Property<TransactionBean> idProperty = new Property<>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

    /**
     * A separate long column from _id, so a row's local key and this value are stored
     * independently.
     */
    public final static Property<TransactionBean> serverIdProperty = new Property<>(__INSTANCE, 1, 2, long.class, "serverId");

    /**
     * tx_type, chain_type and token_id are int columns at ordinals 2 to 4.
     */
    public final static Property<TransactionBean> txTypeProperty = new Property<>(__INSTANCE, 2, 3, int.class, "tx_type");

    public final static Property<TransactionBean> chainTypeProperty = new Property<>(__INSTANCE, 3, 4, int.class, "chain_type");

    public final static Property<TransactionBean> tokenIdProperty = new Property<>(__INSTANCE, 4, 5, int.class, "token_id");

    public final static Property<TransactionBean> tokenSymbolProperty = new Property<>(__INSTANCE, 5, 6, String.class, "token_symbol");

    public final static Property<TransactionBean> tokenUnitProperty = new Property<>(__INSTANCE, 6, 7, String.class, "token_unit");

    public final static Property<TransactionBean> txHashProperty = new Property<>(__INSTANCE, 7, 8, String.class, "tx_hash");

    public final static Property<TransactionBean> fromProperty = new Property<>(__INSTANCE, 8, 9, String.class, "from");

    public final static Property<TransactionBean> toProperty = new Property<>(__INSTANCE, 9, 10, String.class, "to");

    /**
     * The name string is used as it stands. Changing it would change the property name ObjectBox
     * sees.
     */
    public final static Property<TransactionBean> blockNumberProperty = new Property<>(__INSTANCE, 10, 11, long.class, "block_numbder");

    public final static Property<TransactionBean> blockHashProperty = new Property<>(__INSTANCE, 11, 12, String.class, "block_hash");

    public final static Property<TransactionBean> timestampProperty = new Property<>(__INSTANCE, 12, 13, long.class, "timestamp");

    /**
     * value and fee are String columns stored next to the int columns decimal and fee_decimal, so
     * neither amount is stored in a floating-point column.
     */
    public final static Property<TransactionBean> valueProperty = new Property<>(__INSTANCE, 13, 14, String.class, "value");

    public final static Property<TransactionBean> decimalProperty = new Property<>(__INSTANCE, 14, 15, int.class, "decimal");

    public final static Property<TransactionBean> feeProperty = new Property<>(__INSTANCE, 15, 16, String.class, "fee");

    public final static Property<TransactionBean> feeDecimalProperty = new Property<>(__INSTANCE, 16, 17, int.class, "fee_decimal");

    public final static Property<TransactionBean> feeUnitProperty = new Property<>(__INSTANCE, 17, 18, String.class, "fee_unit");

    public final static Property<TransactionBean> memoProperty = new Property<>(__INSTANCE, 18, 19, String.class, "memo");

    /**
     * Stored as a plain int, with no set of allowed values enforced here.
     */
    public final static Property<TransactionBean> statusProperty = new Property<>(__INSTANCE, 19, 20, int.class, "status");

    public final static Property<TransactionBean> createdAtProperty = new Property<>(__INSTANCE, 20, 21, long.class, "created_at");

    /**
     * Index i must be the property whose ordinal is i, from _id at 0 to created_at at 20. A new
     * field needs ordinal 21, id 22, and a slot at the end.
     */
    public final static Property[] allProperties = {
            idProperty,
            serverIdProperty,
            txTypeProperty,
            chainTypeProperty,
            tokenIdProperty,
            tokenSymbolProperty,
            tokenUnitProperty,
            txHashProperty,
            fromProperty,
            toProperty,
            blockNumberProperty,
            blockHashProperty,
            timestampProperty,
            valueProperty,
            decimalProperty,
            feeProperty,
            feeDecimalProperty,
            feeUnitProperty,
            memoProperty,
            statusProperty,
            createdAtProperty
    };


    public final static CursorFactory<TransactionBean> CURSOR_FACTORY = new TransactionBeanCursor.TransactionBeanCursorFactory();

    static final class TransactionBeanIdGetter implements IdGetter<TransactionBean> {
        @Override
        public long getId(TransactionBean entity) {
            // Direct field access, so a null entity throws NullPointerException.
            return entity._id;
        }
    }

    static final TransactionBeanIdGetter ID_GETTER = new TransactionBeanIdGetter();

    @Override
    public int getEntityId() {
        // Model id for TransactionBean. It must differ from the 2, 4, 5 and 6 returned by the
        // other Info classes.
        return 1;
    }

    @Override
    public Class<TransactionBean> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "TransactionBean";
    }

    @Override
    public String getEntityName() {
        return "TransactionBean";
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
    public IdGetter<TransactionBean> getIdGetter() {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<TransactionBean> getCursorFactory() {
        return CURSOR_FACTORY;
    }

}
