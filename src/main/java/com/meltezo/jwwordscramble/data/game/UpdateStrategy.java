/*
 * Contract for refreshing a categories repository, reporting success or failure through a
 * callback, with a way to cancel.
 */
package com.meltezo.jwwordscramble.data.game;

public interface UpdateStrategy {

    void performUpdate(CategoriesRepository categoriesRepository, UpdateCallback updateCallback);

    void cancel();

    interface UpdateCallback {
        void onSuccess();

        void onFail();
    }
}
