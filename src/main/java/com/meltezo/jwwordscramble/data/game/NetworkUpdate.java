/*
 * Update strategy that fills a categories repository from the server. It requests the single-game
 * categories and, on success, writes each category and each of its words as a level, then reports
 * success to the callback. An HTTP error status or a network failure reports failure and writes
 * nothing. The pending call is kept so that cancel can stop it.
 */
package com.meltezo.jwwordscramble.data.game;

import com.meltezo.jwwordscramble.data.db.Category;
import com.meltezo.jwwordscramble.data.db.Level;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.SingleGameCategoriesResponse;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Load categories and levels from server and save it.
 *
 */
public class NetworkUpdate implements UpdateStrategy {

    private final RestApi restApi;
    /**
     * The most recent request; each performUpdate replaces it, so cancel only affects the latest
     * one.
     */
    private Call<SingleGameCategoriesResponse> singleGamesCategories;

    @Inject
    public NetworkUpdate(RestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public void performUpdate(final CategoriesRepository repository, final UpdateCallback callback) {
        singleGamesCategories = restApi.getSingleGamesCategories();
        singleGamesCategories.enqueue(new Callback<SingleGameCategoriesResponse>() {
            @Override
            public void onResponse(Call<SingleGameCategoriesResponse> call, Response<SingleGameCategoriesResponse> response) {
                if (response.isSuccessful()) {
                    // Saving happens before onSuccess, so the callback sees a repository that is
                    // already filled.
                    saveCategories(response, repository);
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(Call<SingleGameCategoriesResponse> call, Throwable t) {
                callback.onFail();
            }
        });
    }

    @Override
    public void cancel() {
        // Does nothing when no request was ever started or the request is already cancelled.
        if (singleGamesCategories != null && !singleGamesCategories.isCanceled()) {
            singleGamesCategories.cancel();
        }
    }

    /**
     * Every category and level is passed with solved set to false, and each word's id serves as
     * both the Level id and the WordMatrix id.
     */
    private void saveCategories(Response<SingleGameCategoriesResponse> response, CategoriesRepository repository) {
        SingleGameCategoriesResponse body = response.body();
        List<SingleGameCategoriesResponse.Data.Category> categories = body.data.categories;
        for (SingleGameCategoriesResponse.Data.Category category : categories) {
            Category newCategory = new Category(Integer.valueOf(category.id), category.name, false);
            // The category is written before its levels, because each level is then added inside
            // that category.
            repository.addOrUpdateCategory(newCategory);
            for (SingleGameCategoriesResponse.Data.Category.Word word : category.words) {
                Integer id = Integer.valueOf(word.id);
                WordMatrix wordMatrix = new WordMatrix(id, word.word, word.wordCorrect, word.clue);
                repository.addOrUpdateLevelInCategory(newCategory, new Level(id, false, wordMatrix));
            }
        }
    }
}
