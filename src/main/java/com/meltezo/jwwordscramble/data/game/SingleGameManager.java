/*
 * Tracks single-player progress: a selected category and level, plus caches of the category list
 * and of the selected category's levels, both read from the repository. getCategories fills the
 * category cache lazily and setSelectedCategory reloads the level cache, so navigation needs both
 * done first. Moving forward or back walks the levels in cache order and crosses into the
 * neighbouring category at either end. Forward moves stop at the last level or at an unsolved one.
 * Solving a level writes it to the repository and refreshes the caches, and solving the last level
 * of a category also marks the category solved.
 */
package com.meltezo.jwwordscramble.data.game;

import com.meltezo.jwwordscramble.data.db.Category;
import com.meltezo.jwwordscramble.data.db.Level;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import java.util.List;

import javax.inject.Inject;

public class SingleGameManager implements GameManger {

    private CategoriesRepository repository;
    private final UpdateStrategy updateStrategy;
    private final SocketConnectionManager connectionManager;
    private Category selectedCategory;
    private Level selectedLevel;

    /**
     * Null until getCategories runs; the neighbour lookups and isCategoryAvailable read it
     * directly.
     */
    private List<Category> categoriesCache;
    /**
     * Levels of the selected category, reloaded each time the category is set.
     */
    private List<Level> levelsCache;


    @Inject
    public SingleGameManager(CategoriesRepository repository, UpdateStrategy updateStrategy, SocketConnectionManager connectionManager) {
        this.repository = repository;
        this.updateStrategy = updateStrategy;
        this.connectionManager = connectionManager;
    }

    /**
     * Throws if no category is selected; otherwise returns the level cache that
     * setSelectedCategory loaded.
     */
    public List<Level> getLevelsForSelectedCategory() {
        if (getSelectedCategory() == null) {
            throw new IllegalStateException("category is not selected");
        }
        return levelsCache;
    }

    public List<Category> getCategories() {
        if (categoriesCache == null) {
            categoriesCache = repository.getAllCategories();
        }
        return categoriesCache;
    }

    @Override
    public void changeToNextAvailableLevel() {
        checkSelectedElements();
        // The first check stops only at the very last level, while the second also stops on a
        // level that is not yet solved.
        if (isLastLevel()) {
            throw new IllegalStateException("selected level is last saved");
        }
        if (isLastAvailableLevel()) {
            throw new IllegalStateException("selected level is last level available");
        }
        changeToNextLevel();
    }


    private void changeToNextLevel() {
        // At a category's end the category is switched first, which reloads levelsCache, and only
        // then is its first level chosen.
        if (isSelectedLevelLastInCategory()) {
            changeToNextCategory();
            setSelectedLevel(getFirstLevelInCategory(getSelectedCategory()));
        } else {
            setSelectedLevel(getNextLevelInCategory());
        }
    }

    private void changeToNextCategory() {
        setSelectedCategory(getCategoryAfterSelected());
    }

    /**
     * True on the final level overall, or when the selected level is still unsolved.
     */
    public boolean isLastAvailableLevel() {
        return isLastLevel() || !getSelectedLevel().isSolved;
    }

    private Level getNextLevelInCategory() {
        // The loop stops before the last index, so the last level never matches and the lookup
        // throws; for example, ids [4, 7, 9] with 7 selected returns 9.
        for (int i = 0; i < levelsCache.size() - 1; i++) {
            if (levelsCache.get(i).id == getSelectedLevel().id) {
                return levelsCache.get(i + 1);
            }
        }
        throw new IllegalStateException("selected category doesn't contain selected level");
    }

    /**
     * Returns the first level the repository lists for the category; an empty list makes List.get
     * throw IndexOutOfBoundsException.
     */
    public Level getFirstLevelInCategory(Category category) {
        if (isCategoriesLevelsCached(category)) {
            getFirstElement(levelsCache);
        }
        return getFirstElement(repository.getAllLevelsForCategory(category));
    }

    private boolean isCategoriesLevelsCached(Category category) {
        // Requires a selected category and compares by id only.
        return category.id == getSelectedCategory().id;
    }

    /**
     * Same bounded walk as getNextLevelInCategory, but over categoriesCache, so the last category
     * throws.
     */
    private Category getCategoryAfterSelected() {
        for (int i = 0; i < categoriesCache.size() - 1; i++) {
            if (categoriesCache.get(i).id == getSelectedCategory().id) {
                return categoriesCache.get(i + 1);
            }
        }
        throw new IllegalStateException("selected category is last or not cached");
    }

    /**
     * Unlike the forward move, there is no solved check here; crossing back into the previous
     * category selects that category's last level.
     */
    public Level changeToPreviousAvailable() {
        checkSelectedElements();
        if (isFirstLevel()) {
            throw new IllegalStateException("selected level is last");
        }
        if (isSelectedLevelFirstInCategory()) {
            setSelectedCategory(getPreviousCategory());
            setSelectedLevel(getLastLevelInSelectedCategory());
        } else {
            setSelectedLevel(getPreviousLevelInCategory());
        }
        return getSelectedLevel();
    }


    private Level getPreviousLevelInCategory() {
        // Walks down to index 1 only, so the first level never matches; for example, ids [4, 7, 9]
        // with 4 selected throws.
        for (int i = levelsCache.size() - 1; i > 0; i--) {
            if (levelsCache.get(i).id == getSelectedLevel().id) {
                return levelsCache.get(i - 1);
            }
        }
        throw new IllegalStateException("selected level is first or not cached");
    }


    private Level getLastLevelInSelectedCategory() {
        return getLastElement(levelsCache);
    }

    private Category getPreviousCategory() {
        for (int i = categoriesCache.size() - 1; i > 0; i--) {
            if (categoriesCache.get(i).id == getSelectedCategory().id) {
                return categoriesCache.get(i - 1);
            }
        }
        throw new IllegalStateException("selected category is first or not cached");
    }

    private void checkSelectedElements() {
        if (getSelectedCategory() == null) {
            throw new IllegalStateException("category not selected");
        }
        if (getSelectedLevel() == null) {
            throw new IllegalStateException("level not selected");
        }
    }

    /**
     * Checks both the level's and the category's position, so the last level of a middle category
     * does not count as the last level.
     */
    public boolean isLastLevel() {
        return isSelectedLevelLastInCategory() && isLastCategory();
    }

    public boolean isFirstLevel() {
        return isSelectedLevelFirstInCategory() && isSelectedCategoryFirst();
    }

    private boolean isSelectedCategoryFirst() {
        return getFirstElement(categoriesCache).id == getSelectedCategory().id;
    }


    private boolean isSelectedLevelFirstInCategory() {
        return getFirstElement(levelsCache).id == selectedLevel.id;
    }

    private <T> T getFirstElement(List<T> list) {
        return list.get(0);
    }

    public boolean isSelectedLevelLastInCategory() {
        return getLastElement(levelsCache).id == getSelectedLevel().id;
    }

    private <T> T getLastElement(List<T> list) {
        return list.get(list.size() - 1);
    }

    private boolean isLastCategory() {
        return getLastElement(categoriesCache).id == getSelectedCategory().id;
    }

    @Override
    public Level getSelectedLevel() {
        return selectedLevel;
    }

    public void setSelectedLevel(Level selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    public Category getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
        updateLevelsCache();

    }

    /**
     * Available when solved, when first, or when the previous category is solved; the i == 0 test
     * comes first so index -1 is never read. For example, [A solved, B, C] makes B available and C
     * not, unless C is solved. Throws for a category that is not in the cache.
     */
    public boolean isCategoryAvailable(Category category) {
        for (int i = 0; i < categoriesCache.size(); i++) {
            if (categoriesCache.get(i).id == category.id) {
                return category.isSolved || (i == 0) || categoriesCache.get(i - 1).isSolved;
            }
        }
        throw new IllegalArgumentException("this category is not cached");
    }

    /**
     * Same rule as for categories, applied to the selected category's level cache.
     */
    public boolean isLevelAvailable(Level level) {
        for (int i = 0; i < levelsCache.size(); i++) {
            if (levelsCache.get(i).id == level.id) {
                return level.isSolved || (i == 0) || levelsCache.get(i - 1).isSolved;
            }
        }
        throw new IllegalArgumentException("this level is not in selected category");
    }

    /**
     * Marks the level solved, then reloads the levels so the cache holds the solved flag before
     * the last-in-category check. On the last level, the category is also marked solved and the
     * category cache is reloaded.
     */
    public void setSelectedLevelSolved() {
        //set level to solved
        updateSelectedLevel();
        updateLevelsCache();

        //check if this is last level in category
        if (isSelectedLevelLastInCategory()) {
            setSelectedCategorySolved();
            updateCategoriesCache();
        }


    }

    private void updateCategoriesCache() {
        categoriesCache = repository.getAllCategories();
    }

    private void updateLevelsCache() {
        levelsCache = repository.getAllLevelsForCategory(getSelectedCategory());
    }

    /**
     * The level is replaced by a solved copy rather than changed in place, and the copy is then
     * written to the repository.
     */
    private void updateSelectedLevel() {
        Level selectedLevel = getSelectedLevel();
        setSelectedLevel(new Level(selectedLevel.id, true, selectedLevel.matrix));
        repository.setLevelSolved(getSelectedLevel());
    }

    /**
     * Setting the solved copy as the selected category also reloads levelsCache through
     * setSelectedCategory.
     */
    private void setSelectedCategorySolved() {
        Category selectedCategory = getSelectedCategory();
        setSelectedCategory(new Category(selectedCategory.id, selectedCategory.name, true));
        repository.setCategorySolved(getSelectedCategory());
    }

    /**
     * Reads the repository, not the cache, so it reflects what an update has written.
     */
    public boolean needUpdate() {
        //check if exists category
        return repository.getAllCategories().isEmpty();
    }

    public void update(UpdateStrategy.UpdateCallback callback) {
        updateStrategy.performUpdate(repository, callback);
    }

    /**
     * Zero once the category is solved; otherwise the score of every level in it, solved or not.
     */
    public int getRoundPointsGain() {
        return getSelectedCategory().isSolved ? 0 : countWordScore();
    }

    /**
     * Returns the level count of the selected category.
     */
    public int getRoundWordsSolved() {
        return getWordsCount();
    }

    public int getWordsCount() {
        return levelsCache.size();
    }

    /**
     * Answers longer than five letters give 50 and others 25; for example, answers of 4 and 6
     * letters give 75.
     */
    private int countWordScore() {
        int counter = 0;
        for (Level level : levelsCache) {
            counter += level.matrix.answer.length() > 5 ? 50 : 25;
        }

        return counter;
    }

    /**
     * Sends nothing for a category that is already solved; otherwise passes the category id and
     * the session user id with the level count and the point total.
     */
    public void submitResult() {
        if (!getSelectedCategory().isSolved) {
            int solvedWords = getRoundWordsSolved();
            int roundPointsGain = getRoundPointsGain();
            connectionManager.setWordsSolved(getSelectedCategory().id, SessionManager.getInstance().getUserId(), getRoundWordsSolved(), solvedWords, roundPointsGain);
        }
    }
}
