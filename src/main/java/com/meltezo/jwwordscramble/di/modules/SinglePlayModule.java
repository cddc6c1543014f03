/*
 * Wires single-player play. A writable SQLite database and the session manager feed a categories
 * repository, and the REST API feeds a network update strategy. The repository, the strategy and
 * the socket connection manager build SingleGameManager. All four bindings are singleton-scoped,
 * so the database connection and repository are shared within the component.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meltezo.jwwordscramble.data.db.SQLOpenHelper;
import com.meltezo.jwwordscramble.data.db.SQLiteCategoriesRepository;
import com.meltezo.jwwordscramble.data.game.CategoriesRepository;
import com.meltezo.jwwordscramble.data.game.NetworkUpdate;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.game.UpdateStrategy;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
@Singleton
public class SinglePlayModule {

    @Singleton
    @Provides
    public SQLiteDatabase provideSqlDb(Context context) {
        // getWritableDatabase opens the database, creating or upgrading it if needed, on whatever
        // thread first requests this binding.
        return new SQLOpenHelper(context).getWritableDatabase();
    }

    @Singleton
    @Provides
    public CategoriesRepository provideCategoriesRepository(SQLiteDatabase sqLiteDatabase, SessionManager sessionManager) {
        return new SQLiteCategoriesRepository(sqLiteDatabase, sessionManager);
    }

    @Singleton
    @Provides
    public UpdateStrategy provideUpdateStrategy(RestApi restApi) {
        // The update strategy is backed by the REST API, so updates go over the network.
        return new NetworkUpdate(restApi);
    }

    @Singleton
    @Provides
    public SingleGameManager provideSingleGameManager(CategoriesRepository categoriesRepository, UpdateStrategy updateStrategy, SocketConnectionManager connectionManager) {
        return new SingleGameManager(categoriesRepository, updateStrategy, connectionManager);
    }
}
