/*
 * Typed key-value settings store built on ObjectBox. Each entry keeps its value as a string plus a
 * type code fixed from the Java type at construction, and getValue parses the string back by that
 * code. The static getters and putters look an entry up by key through findByKey, which throws
 * when the stored type differs from the requested one. So a key cannot be read or rewritten as
 * another type. Putters update the found entry's string in place and keep its type, or create a
 * new entry.
 */
package com.mitaren.storage.bean;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.log.AppLogger;

import io.objectbox.Box;
import io.objectbox.annotation.Entity;

/**
 * Key-value entry whose value is stored as a string together with its type code.
 */
@Entity
public class KVBean<Value> {
    /**
     * Type codes live in the stored type column. Renumbering them would misread rows that are
     * already saved.
     */
    static final int STRING = 1;
    static final int INTEGER = 2;
    static final int LONG = 3;
    static final int FLOAT = 4;
    static final int DOUBLE = 5;
    static final int BOOLEAN = 6;

    public long _id;
    public int type;
    public String key;
    public String value;

    KVBean() {
    }

    public KVBean(String key, Value value) {
        // typeOf runs before any field is set and throws for null or an unsupported type such as a
        // List.
        this.type = typeOf(value);
        this.key = key;
        // String.valueOf produces text that getValue parses back. For example, new KVBean<>("k",
        // 2.5) stores type 5 with value "2.5".
        this.value = String.valueOf(value);
    }

    public Value getValue() {
        Object val = null;
        if (value != null) {
            try {
                // An unknown type code matches no case and yields null. A parse failure is logged
                // and also yields null.
                switch (type) {
                    case STRING:
                        val = value;
                        break;
                    case INTEGER:
                        val = Integer.parseInt(value);
                        break;
                    case LONG:
                        val = Long.parseLong(value);
                        break;
                    case FLOAT:
                        val = Float.valueOf(value);
                        break;
                    case DOUBLE:
                        val = Double.valueOf(value);
                        break;
                    case BOOLEAN:
                        val = Boolean.parseBoolean(value);
                        break;
                }
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
        // This is an unchecked cast, so the caller's Value type must match the stored code. The
        // typed getters ensure that through findByKey.
        return (Value) val;
    }

    private int typeOf(Value value) {
        if (value instanceof String) {
            return STRING;
        } else if (value instanceof Integer) {
            return INTEGER;
        } else if (value instanceof Long) {
            return LONG;
        } else if (value instanceof Float) {
            return FLOAT;
        } else if (value instanceof Double) {
            return DOUBLE;
        } else if (value instanceof Boolean) {
            return BOOLEAN;
        } else {
            throw new AndroidRuntimeException("Type of " + (value == null ? "null" : value.getClass().getName()) + " is not support!");
        }
    }

    public static Box<KVBean> getBox() {
        return App.getInstance().getBoxStore().boxFor(KVBean.class);
    }

    public static KVBean findByKey(String key, int expectType) {
        KVBean kvBean = null;
        // A null or empty key skips the query and returns null. Getters then fall back to their
        // default and putters store nothing.
        if (!TextUtils.isEmpty(key)) {
            Box<KVBean> box = getBox();
            // findUnique expects at most one entry per key. The putters keep it that way by
            // updating a found entry instead of adding another.
            kvBean = box.query().equal(KVBeanEntityInfo.keyProperty, key).build().findUnique();
            if (kvBean != null && kvBean.type != expectType) {
                throw new AndroidRuntimeException("Key[" + key + "] point to a '" + typeName(kvBean.type) + "' value, but u want to cast to '" + typeName(expectType) + "'");
            }
        }
        return kvBean;
    }

    private static String typeName(int type) {
        String typeName = "unknown";
        switch (type) {
            case STRING:
                typeName = "String";
                break;
            case INTEGER:
                typeName = "Integer";
                break;
            case LONG:
                typeName = "Long";
                break;
            case FLOAT:
                typeName = "Float";
                break;
            case DOUBLE:
                typeName = "Double";
                break;
            case BOOLEAN:
                typeName = "boolean";
                break;
        }
        return typeName;
    }

    public static String getString(String key, String defaultValue) {
        KVBean kvBean = findByKey(key, STRING);
        // Returns the raw stored string directly, without going through getValue.
        return kvBean != null ? kvBean.value : defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        KVBean<Boolean> kvBean = findByKey(key, BOOLEAN);
        return kvBean != null ? kvBean.getValue() : defaultValue;
    }

    public static double getDouble(String key, double defaultValue) {
        KVBean<Double> kvBean = findByKey(key, DOUBLE);
        return kvBean != null ? kvBean.getValue() : defaultValue;
    }

    public static void putBoolean(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            Box<KVBean> box = getBox();
            // Throws if the key already holds a non-boolean value, so putting cannot switch a
            // key's type.
            KVBean<Boolean> kvBean = findByKey(key, BOOLEAN);
            if (kvBean == null) {
                kvBean = new KVBean<>(key, value);
            } else {
                // Only the string changes. The entry keeps its _id and type, so box.put updates
                // the existing row.
                kvBean.value = String.valueOf(value);
            }
            box.put(kvBean);
        }
    }

    public static void putDouble(String key, double value) {
        if (!TextUtils.isEmpty(key)) {
            Box<KVBean> box = getBox();
            // Throws if the key already holds another type. Otherwise this either updates the
            // found double entry or creates one with type 5.
            KVBean<Double> kvBean = findByKey(key, DOUBLE);
            if (kvBean == null) {
                kvBean = new KVBean<>(key, value);
            } else {
                kvBean.value = String.valueOf(value);
            }
            box.put(kvBean);
        }
    }

    public static void putString(String key, String value) {
        // A null value is ignored and leaves any existing entry unchanged; building a new KVBean
        // with null would throw in typeOf.
        if (!TextUtils.isEmpty(key) && value != null) {
            Box<KVBean> box = getBox();
            KVBean<String> kvBean = findByKey(key, STRING);
            if (kvBean == null) {
                kvBean = new KVBean<>(key, value);
            } else {
                kvBean.value = String.valueOf(value);
            }
            box.put(kvBean);
        }
    }
}
