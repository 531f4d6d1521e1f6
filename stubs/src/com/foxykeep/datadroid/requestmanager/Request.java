package com.foxykeep.datadroid.requestmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for DataDroid's Request, which no registry serves: a request type and its
 * parameters by key. Two requests of the same type and parameters are equal.
 */
public final class Request {

    private final int mRequestType;
    private final Map<String, Object> mParams = new HashMap<>();

    public Request(int requestType) {
        mRequestType = requestType;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void put(String name, boolean value) {
        mParams.put(name, value);
    }

    public void put(String name, long value) {
        mParams.put(name, value);
    }

    /**
     * False when the key was not put.
     */
    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(mParams.get(name));
    }

    /**
     * 0 when the key was not put.
     */
    public long getLong(String name) {
        Object value = mParams.get(name);
        return value == null ? 0L : (Long) value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Request && ((Request) o).mRequestType == mRequestType
                && ((Request) o).mParams.equals(mParams);
    }

    @Override
    public int hashCode() {
        return 31 * mRequestType + mParams.hashCode();
    }
}
