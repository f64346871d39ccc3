/*
 * Collects fragment arguments into one Bundle through chained put calls, each of which returns the
 * same builder. put sends an untyped value to the matching typed Bundle method. get and build both
 * hand out the single Bundle this builder owns, so puts made after either call still show in the
 * returned object.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/** Fluent builder of a fragment's argument {@link Bundle}. */
public class Bundler {

    /**
     * One Bundle per builder, created with it and never replaced; every put method writes into it.
     */
    private final Bundle bundle = new Bundle();

    public Bundler putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Bundler putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public Bundler putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Bundler putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Bundler putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public Bundler putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    /** Puts a value of any of the types above; a collection is put as a serializable ArrayList. */
    public Bundler put(String key, Object value) {
        // A null value would fail every instanceof test below, so this branch stores it through
        // putString as a null string; casting null to String always succeeds.
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Collection && !(value instanceof Serializable)) {
            // A collection that is not Serializable itself is copied into an ArrayList, which is,
            // and the copy keeps the collection's iteration order.
            bundle.putSerializable(key, new ArrayList<>((Collection<?>) value));
        } else if (value instanceof Serializable) {
            // Covers the Serializable values without a branch of their own, such as Short, Double
            // or primitive arrays.
            bundle.putSerializable(key, (Serializable) value);
        } else {
            // Any other type fails at once, with the key and the runtime class in the message.
            throw new IllegalArgumentException("Unsupported argument type for " + key + ": " + value.getClass());
        }
        return this;
    }

    public Bundler add(String key, Object value) {
        return put(key, value);
    }

    public Bundle get() {
        return bundle;
    }

    /**
     * Returns the same object as get(), not a copy.
     */
    public Bundle build() {
        return bundle;
    }
}
