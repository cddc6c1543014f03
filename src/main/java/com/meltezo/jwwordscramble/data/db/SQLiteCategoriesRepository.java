/*
 * Stores and reads categories, levels, their word matrices and the current user's solved markers
 * in the SQLite tables named by DbContract. Reads build domain objects with one extra query per
 * row: each category gets a solved lookup, and each level gets a solved lookup plus a matrix
 * lookup. Solved status uses the SessionManager user id at the moment of each call, so switching
 * users changes the returned flags without touching stored content. A level can be added only
 * after its category exists.
 */
package com.meltezo.jwwordscramble.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltezo.jwwordscramble.data.game.CategoriesRepository;
import com.meltezo.jwwordscramble.data.game.WordMatrix;
import com.meltezo.jwwordscramble.data.user.SessionManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SQLiteCategoriesRepository implements CategoriesRepository {

    /**
     * Open database supplied by injection; this class never closes it and closes only the cursors
     * it opens.
     */
    private final SQLiteDatabase sqLiteDatabase;
    private final SessionManager sessionManager;


    @Inject
    public SQLiteCategoriesRepository(SQLiteDatabase database, SessionManager sessionManager) {
        this.sqLiteDatabase = database;
        this.sessionManager = sessionManager;
    }

    @Override
    public List<Category> getAllCategories() {
        // Selects every column of every category row, and column indexes are looked up by name, so
        // column order does not matter.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + DbContract.Category.TABLE_NAME, null);
        List<Category> categories = new ArrayList<>();
        // moveToFirst is false on an empty table, which gives an empty list rather than null.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String categoryName = cursor.getString(cursor.getColumnIndex(DbContract.Category.CATEGORY_NAME));
                int id = cursor.getInt(cursor.getColumnIndex(DbContract.Category._ID));
                // Each row costs one more query for its solved flag, so ten categories run eleven
                // queries.
                categories.add(new Category(id, categoryName, checkIfCategorySolved(id)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return categories;
    }

    @Override
    public List<Level> getAllLevelsForCategory(Category category) {
        // Filters on the category-id column with a bound argument and fetches only level ids;
        // getLevel rebuilds the rest of each level.
        String selection = DbContract.Level.CATEGORY_ID + "=?";
        String[] projection = {DbContract.Level._ID};
        String[] selectionArgs = {String.valueOf(category.id)};
        Cursor cursor = sqLiteDatabase.query(
                false, DbContract.Level.TABLE_NAME, projection, selection, selectionArgs,
                null, null, null, null
        );
        List<Level> levels = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex(DbContract.Level._ID));
                // getLevel runs two more queries per level, one for its solved flag and one for
                // its matrix.
                levels.add(getLevel(id));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return levels;
    }

    @Override
    public void addOrUpdateCategory(Category category) {
        insertCategory(category);
    }

    @Override
    public void addOrUpdateLevelInCategory(Category category, Level level) {
        // The category must already be stored; otherwise nothing is written and
        // IllegalArgumentException is thrown, so getCategory serves only as an existence check.
        if (getCategory(category.id) == null) {
            throw new IllegalArgumentException("No such category");
        }
        // The level row is written before its matrix. Both use plain insert, which returns -1 on a
        // clashing _id instead of replacing the row or throwing.
        addOrUpdateLevel(category, level);
        addOrUpdateMatrix(level);
    }

    private void addOrUpdateLevel(Category category, Level level) {
        ContentValues levelValues = new ContentValues();
        levelValues.put(DbContract.Level._ID, level.id);
        levelValues.put(DbContract.Level.CATEGORY_ID, category.id);
        sqLiteDatabase.insert(DbContract.Level.TABLE_NAME, null, levelValues);

    }

    private void addOrUpdateMatrix(Level level) {
        addMatrix(level);
    }

    private void addMatrix(Level level) {
        WordMatrix matrix = level.matrix;
        ContentValues matrixValues = new ContentValues();
        matrixValues.put(DbContract.WordMatrix._ID, matrix.id);
        // The matrix links to its level through LEVEL_ID, the column getMatrix later filters on.
        matrixValues.put(DbContract.WordMatrix.LEVEL_ID, level.id);
        matrixValues.put(DbContract.WordMatrix.WORD_MATRIX_ANSWER, matrix.answer);
        matrixValues.put(DbContract.WordMatrix.WORD_MATRIX_DESCRIPTION, matrix.description);
        matrixValues.put(DbContract.WordMatrix.WORD_MATRIX_QUIZ, matrix.question);
        sqLiteDatabase.insert(DbContract.WordMatrix.TABLE_NAME, null, matrixValues);
    }

    @Override
    public void setCategorySolved(Category category) {
        // Checking before inserting keeps at most one marker per user and category, because the
        // table has no unique constraint; calling this twice is harmless.
        if (!checkIfCategorySolved(category.id)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DbContract.CategorySolution.CATEGORY_ID, category.id);
            contentValues.put(DbContract.CategorySolution.USER_ID, sessionManager.getUserId());
            sqLiteDatabase.insert(DbContract.CategorySolution.TABLE_NAME, null, contentValues);
        }
    }

    @Override
    public void setLevelSolved(Level level) {
        // Same guard as setCategorySolved, applied per user and level.
        if (!checkIfLevelSolved(level.id)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DbContract.LevelSolutions.LEVEL_ID, level.id);
            contentValues.put(DbContract.LevelSolutions.USER_ID, sessionManager.getUserId());
            sqLiteDatabase.insert(DbContract.LevelSolutions.TABLE_NAME, null, contentValues);
        }
    }

    private Level getLevel(int id) {
        // The solved flag is for the session's current user, and the matrix is null when no matrix
        // row carries this level id.
        return new Level(id, checkIfLevelSolved(id), getMatrix(id));
    }

    private WordMatrix getMatrix(int levelId) {
        final String[] projection = {DbContract.WordMatrix.WORD_MATRIX_DESCRIPTION,
                DbContract.WordMatrix.WORD_MATRIX_ANSWER,
                DbContract.WordMatrix.WORD_MATRIX_QUIZ};
        final String selection = DbContract.WordMatrix.LEVEL_ID + "= ? ";
        String[] selectionArgs = {String.valueOf(levelId)};
        Cursor cursor = sqLiteDatabase.query(
                /* distinct= */false, DbContract.WordMatrix.TABLE_NAME, projection, selection, selectionArgs, null, null,
                /* orderBy= */null, /* limit= */null);
        WordMatrix matrix = null;
        // Only the first matching row is read, so if several matrices share a level id the others
        // are ignored.
        if (cursor.moveToFirst()) {
            String description = cursor.getString(cursor.getColumnIndex(DbContract.WordMatrix.WORD_MATRIX_DESCRIPTION));
            String answer = cursor.getString(cursor.getColumnIndex(DbContract.WordMatrix.WORD_MATRIX_ANSWER));
            String quiz = cursor.getString(cursor.getColumnIndex(DbContract.WordMatrix.WORD_MATRIX_QUIZ));

            matrix = new WordMatrix(levelId, quiz, answer, description);

        }
        cursor.close();
        return matrix;
    }

    private Category getCategory(int id) {
        Category category = null;
        String[] projection = {DbContract.Category._ID, DbContract.Category.CATEGORY_NAME};
        final String selection = DbContract.Category._ID + "= ? ";
        String[] selectionArgs = {String.valueOf(id)};
        Cursor cursor = sqLiteDatabase.query(
                /* distinct= */false, DbContract.Category.TABLE_NAME, projection, selection, selectionArgs, null, null,
                /* orderBy= */null, /* limit= */null);

        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex(DbContract.Category.CATEGORY_NAME));
            category = new Category(id, name, checkIfCategorySolved(id));

        }
        cursor.close();
        return category;
    }


    private boolean checkIfCategorySolved(int id) {
        // Both ids are ints, so concatenating them gives a well-formed query, and any number of
        // matching rows above zero means solved.
        int userId = sessionManager.getUserId();
        String query = "SELECT * FROM " + DbContract.CategorySolution.TABLE_NAME +
                " WHERE " + DbContract.CategorySolution.USER_ID +
                " = " + userId + "  AND \n" + DbContract.CategorySolution.CATEGORY_ID + "=" + id;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        try {
            // The finally block closes the cursor even though the count is returned from inside
            // try.
            return cursor.getCount() != 0;
        } finally {
            cursor.close();
        }
    }

    private boolean checkIfLevelSolved(int id) {
        int userId = sessionManager.getUserId();
        String query = "SELECT * FROM " + DbContract.LevelSolutions.TABLE_NAME +
                " WHERE " + DbContract.LevelSolutions.USER_ID +
                " = " + userId + "  AND \n" + DbContract.LevelSolutions.LEVEL_ID + "=" + id;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        try {
            return cursor.getCount() != 0;
        } finally {
            cursor.close();
        }

    }

    /**
     * _ID is set explicitly, so ids come from the caller rather than SQLite's autoincrement; a
     * stored id has its row replaced.
     */
    private void insertCategory(Category category) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbContract.Category.CATEGORY_NAME, category.name);
        contentValues.put(DbContract.Category._ID, category.id);
        sqLiteDatabase.insertWithOnConflict(DbContract.Category.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
