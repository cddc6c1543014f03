/*
 * Builds SQLiteCategoriesRepository instances for the dependency graph from two providers. Each
 * get call takes a database and a session manager from the providers and constructs a new
 * repository, so any sharing depends on how the providers scope their values.
 */
package com.meltezo.jwwordscramble.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.meltezo.jwwordscramble.data.user.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SQLiteCategoriesRepository_Factory implements Factory<SQLiteCategoriesRepository> {
  private final Provider<SQLiteDatabase> databaseProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SQLiteCategoriesRepository_Factory(
      Provider<SQLiteDatabase> databaseProvider, Provider<SessionManager> sessionManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get.
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SQLiteCategoriesRepository get() {
    return new SQLiteCategoriesRepository(databaseProvider.get(), sessionManagerProvider.get());
  }

  public static Factory<SQLiteCategoriesRepository> create(
      Provider<SQLiteDatabase> databaseProvider, Provider<SessionManager> sessionManagerProvider) {
    return new SQLiteCategoriesRepository_Factory(databaseProvider, sessionManagerProvider);
  }
}
