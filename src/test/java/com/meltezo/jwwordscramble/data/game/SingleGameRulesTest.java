/*
 * Exercises SingleGameManager's unlocking and navigation rules over data written through
 * CategoriesRepository before each test. setUp writes two categories of two levels each and checks
 * that needUpdate turns false once that data exists. The tests then read the data back in id
 * order, check which category and level are open, and solve levels to cross the category boundary
 * and step back again.
 */
package com.meltezo.jwwordscramble.data.game;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.data.db.Category;
import com.meltezo.jwwordscramble.data.db.Level;
import com.meltezo.jwwordscramble.di.components.AppComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The single-player rules over the app's real SQLite database: two categories of two levels each.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleGameRulesTest {

    private CategoriesRepository repository;
    private SingleGameManager manager;

    @Before
    public void setUp() {
        AppComponent component = CoreApp.getApp().getAppComponent();
        repository = component.categoriesRepository();
        manager = component.singleGameManager();
        // Before any category is written the manager reports needUpdate; after the two inserts it
        // does not.
        assertTrue(manager.needUpdate());
        // Levels are written out of order, 11 before 10, so the reads below show the ids come back
        // sorted rather than in insertion order.
        addCategory(1, "First", 11, 10);
        addCategory(2, "Second", 20, 21);
        assertFalse(manager.needUpdate());
    }

    private void addCategory(int id, String name, int... levelIds) {
        Category category = new Category(id, name, false);
        repository.addOrUpdateCategory(category);
        for (int levelId : levelIds) {
            // Even ids get the three-letter "ARK" and odd ids the seven-letter "PROPHET", so level
            // 10 is ARK and level 11 is PROPHET.
            String answer = levelId % 2 == 0 ? "ARK" : "PROPHET";
            repository.addOrUpdateLevelInCategory(category, new Level(levelId, false,
                    new WordMatrix(levelId, "QUIZ" + levelId, answer, "clue " + levelId)));
        }
    }

    @Test
    public void categoriesAndLevelsAreReadBackInIdOrder() {
        List<Category> categories = manager.getCategories();
        assertEquals(1, categories.get(0).id);
        assertEquals(2, categories.get(1).id);
        List<Level> levels = repository.getAllLevelsForCategory(categories.get(0));
        assertEquals(10, levels.get(0).id);
        assertEquals(11, levels.get(1).id);
        assertEquals("PROPHET", levels.get(1).matrix.answer);
        assertEquals("QUIZ11", levels.get(1).matrix.question);
        assertEquals("clue 11", levels.get(1).matrix.description);
    }

    @Test
    public void onlyTheFirstOrTheOneAfterASolvedOneIsAvailable() {
        List<Category> categories = manager.getCategories();
        assertTrue(manager.isCategoryAvailable(categories.get(0)));
        assertFalse(manager.isCategoryAvailable(categories.get(1)));
        manager.setSelectedCategory(categories.get(0));
        List<Level> levels = manager.getLevelsForSelectedCategory();
        assertTrue(manager.isLevelAvailable(levels.get(0)));
        assertFalse(manager.isLevelAvailable(levels.get(1)));
    }

    @Test
    public void solvingLevelsSolvesTheCategoryAndMovesAcrossCategories() {
        manager.setSelectedCategory(manager.getCategories().get(0));
        manager.setSelectedLevel(manager.getLevelsForSelectedCategory().get(0));
        // With only level 10 open, it is also the last available one.
        assertTrue(manager.isLastAvailableLevel());

        manager.setSelectedLevelSolved();
        assertTrue(manager.isLevelAvailable(manager.getLevelsForSelectedCategory().get(1)));
        manager.changeToNextAvailableLevel();
        assertEquals(11, manager.getSelectedLevel().id);
        // Read with the seven-letter level 11 selected and not yet solved.
        assertEquals(75, manager.getRoundPointsGain());

        manager.setSelectedLevelSolved();
        assertTrue(manager.getSelectedCategory().isSolved);
        // Solving the last level of category 1 marks the category solved, clears the round's gain
        // to 0 and opens category 2.
        assertEquals(0, manager.getRoundPointsGain());
        assertTrue(manager.getCategories().get(0).isSolved);
        assertTrue(manager.isCategoryAvailable(manager.getCategories().get(1)));

        // Moving on from the last level of category 1 crosses into category 2 at its first level,
        // 20. Stepping back returns 11 and switches the selected category back to 1; the next step
        // back returns 10.
        manager.changeToNextAvailableLevel();
        assertEquals(2, manager.getSelectedCategory().id);
        assertEquals(20, manager.getSelectedLevel().id);
        assertEquals(11, manager.changeToPreviousAvailable().id);
        assertEquals(1, manager.getSelectedCategory().id);
        assertEquals(10, manager.changeToPreviousAvailable().id);
    }
}
