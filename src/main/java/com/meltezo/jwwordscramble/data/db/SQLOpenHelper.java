/*
 * Creates the local SQLite database from DbContract as five tables, each with an integer _id
 * primary key plus plain integer or text columns. No foreign keys link the tables, so level,
 * matrix and solution rows refer to their parents only through stored ids that the repository
 * matches in its queries. At schema version 1, onCreate builds every table, and any version bump
 * drops all of them, solution records included, then rebuilds them.
 */
package com.meltezo.jwwordscramble.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLOpenHelper extends SQLiteOpenHelper {
    public static final String LOCAL_DB = "local_db";

    private static final String SQL_DELETE_LEVEL_TABLE =
            "DROP TABLE IF EXISTS " + DbContract.Level.TABLE_NAME;

    private static final String CREATE_LEVEL_TABLE =
            "CREATE TABLE " + DbContract.Level.TABLE_NAME + " (" +
                    DbContract.Level._ID + " INTEGER PRIMARY KEY," +
                    DbContract.Level.CATEGORY_ID + " INTEGER)";

    private static final String SQL_DELETE_CATEGORY_TABLE =
            "DROP TABLE IF EXISTS " + DbContract.Category.TABLE_NAME;

    private static final String CREATE_CATEGORY_TABLE =
            "CREATE TABLE " + DbContract.Category.TABLE_NAME + " (" +
                    DbContract.Category._ID + " INTEGER PRIMARY KEY," +
                    DbContract.Category.CATEGORY_NAME + " TEXT)";

    private static final String SQL_DELETE_WORD_MATRIX_TABLE =
            "DROP TABLE IF EXISTS " + DbContract.WordMatrix.TABLE_NAME;

    /**
     * Matrix rows carry their own _id and the id of their level, plus the quiz, answer and
     * description texts.
     */
    private static final String CREATE_WORD_MATRIX_TABLE =
            "CREATE TABLE " + DbContract.WordMatrix.TABLE_NAME + " (" +
                    DbContract.WordMatrix._ID + " INTEGER PRIMARY KEY," +
                    DbContract.WordMatrix.LEVEL_ID + " INTEGER," +
                    DbContract.WordMatrix.WORD_MATRIX_QUIZ + " TEXT," +
                    DbContract.WordMatrix.WORD_MATRIX_ANSWER + " TEXT," +
                    DbContract.WordMatrix.WORD_MATRIX_DESCRIPTION + " TEXT)";

    private static final String SQL_DELETE_LEVEL_SOLUTION_TABLE =
            "DROP TABLE IF EXISTS " + DbContract.LevelSolutions.TABLE_NAME;

    /**
     * The solution tables hold one row per user and solved level or category. The schema does not
     * prevent duplicates, so the repository checks for an existing row before it inserts.
     */
    private static final String CREATE_LEVEL_SOLUTION_TABLE =
            "CREATE TABLE " + DbContract.LevelSolutions.TABLE_NAME + " (" +
                    DbContract.LevelSolutions._ID + " INTEGER PRIMARY KEY," +
                    DbContract.LevelSolutions.LEVEL_ID + " INTEGER," +
                    DbContract.LevelSolutions.USER_ID + " INTEGER)";

    private static final String SQL_DELETE_CATEGORY_SOLUTION_TABLE =
            "DROP TABLE IF EXISTS " + DbContract.CategorySolution.TABLE_NAME;

    private static final String CREATE_CATEGORY_SOLUTION_TABLE =
            "CREATE TABLE " + DbContract.CategorySolution.TABLE_NAME + " (" +
                    DbContract.CategorySolution._ID + " INTEGER PRIMARY KEY," +
                    DbContract.CategorySolution.CATEGORY_ID + " INTEGER," +
                    DbContract.CategorySolution.USER_ID + " INTEGER)";

    public SQLOpenHelper(Context context) {
        // Version 1 with the default cursor factory; raising the version runs onUpgrade on the
        // next open.
        super(context, LOCAL_DB, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_WORD_MATRIX_TABLE);
        db.execSQL(CREATE_CATEGORY_SOLUTION_TABLE);
        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_LEVEL_TABLE);
        db.execSQL(CREATE_LEVEL_SOLUTION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_WORD_MATRIX_TABLE);
        db.execSQL(SQL_DELETE_LEVEL_TABLE);
        db.execSQL(SQL_DELETE_CATEGORY_TABLE);
        db.execSQL(SQL_DELETE_LEVEL_SOLUTION_TABLE);
        db.execSQL(SQL_DELETE_CATEGORY_SOLUTION_TABLE);
        onCreate(db);
    }
}
