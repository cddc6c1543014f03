/*
 * Exposes SinglePlayModule.provideCategoriesRepository as a Provider. It stores the module, a
 * SQLiteDatabase provider and a SessionManager provider. get() resolves the database first, then
 * the session manager, lets the module build the repository and throws if it gets null.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.database.sqlite.SQLiteDatabase;

import com.meltezo.jwwordscramble.data.game.CategoriesRepository;
import com.meltezo.jwwordscramble.data.user.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class SinglePlayModule_ProvideCategoriesRepositoryFactory
        implements Factory<CategoriesRepository> {
    private final SinglePlayModule module;
    private final Provider<SQLiteDatabase> sqLiteDatabaseProvider;
    private final Provider<SessionManager> sessionManagerProvider;

    public SinglePlayModule_ProvideCategoriesRepositoryFactory(
            final SinglePlayModule module,
            final Provider<SQLiteDatabase> sqLiteDatabaseProvider,
            final Provider<SessionManager> sessionManagerProvider) {

        // These asserts guard only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert sqLiteDatabaseProvider != null;
        this.sqLiteDatabaseProvider = sqLiteDatabaseProvider;
        assert sessionManagerProvider != null;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public CategoriesRepository get() {
        // If the database provider is backed by provideSqlDb, the first get() opens the database
        // file on the calling thread.
        final CategoriesRepository provided = module.provideCategoriesRepository(sqLiteDatabaseProvider.get(), sessionManagerProvider.get());
        if (provided == null) {
            // Turns a null result into an immediate exception.
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<CategoriesRepository> create(
            final SinglePlayModule module,
            final Provider<SQLiteDatabase> sqLiteDatabaseProvider,
            final Provider<SessionManager> sessionManagerProvider) {
        // Same as the constructor.
        return new SinglePlayModule_ProvideCategoriesRepositoryFactory(
                module, sqLiteDatabaseProvider, sessionManagerProvider);
    }
}
