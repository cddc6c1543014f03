/*
 * Declares the storage operations that the game managers and the update strategies use to save
 * categories and their levels, list them, and mark either one as solved.
 */
package com.meltezo.jwwordscramble.data.game;

import com.meltezo.jwwordscramble.data.db.Category;
import com.meltezo.jwwordscramble.data.db.Level;

import java.util.List;

/**
 * Repository for categories and levels.
 *
 */
public interface CategoriesRepository {

    void addOrUpdateCategory(Category category);

    void addOrUpdateLevelInCategory(Category category, Level level);

    List<Category> getAllCategories();

    List<Level> getAllLevelsForCategory(Category category);

    void setCategorySolved(Category category);

    void setLevelSolved(Level level);
}
