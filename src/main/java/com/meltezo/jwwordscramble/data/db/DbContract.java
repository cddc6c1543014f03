/*
 * Names the SQLite tables and columns for categories, levels, word matrices and per-user solution
 * records, which the schema helper and the repository share. Each nested interface extends
 * BaseColumns, so _ID is the "_id" primary key.
 */
package com.meltezo.jwwordscramble.data.db;

import android.provider.BaseColumns;

public interface DbContract {

    interface Category extends BaseColumns {
        String TABLE_NAME = "category_table";
        String CATEGORY_NAME = "category_name";
    }

    interface Level extends BaseColumns {
        String TABLE_NAME = "level_table";
        /**
         * Holds the owning category's id under the column name "id", which is separate from the
         * "_id" primary key.
         */
        String CATEGORY_ID = "id";
    }

    interface WordMatrix extends BaseColumns {
        String TABLE_NAME = "word_matrix_table";
        String LEVEL_ID = "level_id";
        String WORD_MATRIX_DESCRIPTION = "word_matrix_description";
        String WORD_MATRIX_ANSWER = "word_matrix_answer";
        String WORD_MATRIX_QUIZ = "word_matrix_quiz";
    }

    interface CategorySolution extends BaseColumns {
        String TABLE_NAME = "category_solutions";
        String USER_ID = "user_id";
        String CATEGORY_ID = "category_id";
    }

    interface LevelSolutions extends BaseColumns {
        String TABLE_NAME = "level_solutions";
        String USER_ID = "user_id";
        String LEVEL_ID = "level_id";
    }
}
