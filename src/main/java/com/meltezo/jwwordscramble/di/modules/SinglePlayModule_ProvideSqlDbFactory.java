/*
 * Provides the SQLiteDatabase binding: each get() resolves a Context from its provider, hands it
 * to SinglePlayModule.provideSqlDb and returns the database, refusing null. create() and the
 * constructor only store the module and provider, so no database work happens until get().
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class SinglePlayModule_ProvideSqlDbFactory
        implements Factory<SQLiteDatabase> {
    private final SinglePlayModule module;
    private final Provider<Context> contextProvider;

    public SinglePlayModule_ProvideSqlDbFactory(
            final SinglePlayModule module,
            final Provider<Context> contextProvider) {

        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SQLiteDatabase get() {
        // Calling get() twice runs the module method twice unless something outside this factory
        // caches the result.
        final SQLiteDatabase provided = module.provideSqlDb(contextProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<SQLiteDatabase> create(
            final SinglePlayModule module,
            final Provider<Context> contextProvider) {
        return new SinglePlayModule_ProvideSqlDbFactory(module, contextProvider);
    }
}
