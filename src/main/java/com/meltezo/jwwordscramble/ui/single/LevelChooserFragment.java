/*
 * Injection in onCreate supplies SingleGameManager; onViewCreated builds the level adapter and
 * selection handler, and onResume loads the selected category's name and levels into the view. A
 * tap reaches onLevelSelected through LevelHolder, which stores the level on the game manager and
 * starts SinglePlayerGameActivity when the level is available.
 */
package com.meltezo.jwwordscramble.ui.single;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.db.Level;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.ui.adapter.DataHolder;
import com.meltezo.jwwordscramble.ui.adapter.DataHolderFactory;
import com.meltezo.jwwordscramble.ui.adapter.LinearRecyclerAdapter;
import com.meltezo.jwwordscramble.util.TypefaceCache;

import javax.inject.Inject;

/**
 * Lists the levels of the selected category; an available level starts the game.
 */
public class LevelChooserFragment extends Fragment {

    @Inject
    SingleGameManager gameManager;

    @BindView(R.id.tv_title_level_list)
    TextView levelTitle;
    @BindView(R.id.rv_available_levels)
    RecyclerView availableLevelsList;

    private Unbinder unbinder;
    private LinearRecyclerAdapter<Level> levelsAdapter;

    public static LevelChooserFragment newInstance() {
        return new LevelChooserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fields are injected ahead of super.onCreate, before any view callback reads gameManager.
        DaggerViewComponent.builder().appComponent(CoreApp.getApp().getAppComponent()).build().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level_chooser, container, false);
        unbinder = ButterKnife.bind(this, view);
        levelTitle.setTypeface(TypefaceCache.getInstance().getCartwheelTypeface(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike CategoryHolder, rows here keep the default simple_list_item_1 size.
        availableLevelsList.setAdapter(levelsAdapter = new LinearRecyclerAdapter<>(new DataHolderFactory<Level>() {
            @Override
            protected DataHolder<Level> createHolder(View itemView) {
                return new LevelHolder(itemView);
            }

            @Override
            protected int getLayoutRes() {
                return android.R.layout.simple_list_item_1;
            }
        }));
        levelsAdapter.setListener(this::onLevelSelected);
    }

    /**
     * Refreshed on every return from the game, which may have solved levels or moved on to the
     * next category.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Requires the game manager to hold a selected category, as set by
        // CategoryChooserFragment.onCategorySelected.
        levelTitle.setText(gameManager.getSelectedCategory().name);
        // setData triggers a full rebind, so each row's number and dimming reflect the current
        // progress.
        levelsAdapter.setData(gameManager.getLevelsForSelectedCategory());
    }

    final void onLevelSelected(Level level) {
        // Locked levels are dimmed by LevelHolder and ignored here; the level is stored on the
        // manager before the game screen starts.
        if (gameManager.isLevelAvailable(level)) {
            gameManager.setSelectedLevel(level);
            SinglePlayerGameActivity.start(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    class LevelHolder extends DataHolder<Level> {

        private final TextView name;
        private Level level;
        private ItemSelectionListener<Level> listener;

        LevelHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(android.R.id.text1);
            // The listener reads level and listener when clicked, so a recycled holder reports its
            // current item.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(level);
                }
            });
        }

        @Override
        public void bind(Level level) {
            this.level = level;
            // The number is the item's index in the adapter's live list plus one, so the third
            // level shows "Level 3"; indexOf uses equals, so two levels that compare equal both
            // get the first one's number.
            name.setText("Level " + (levelsAdapter.getData().indexOf(level) + 1));
            // Half alpha marks the levels isLevelAvailable rejects, matching the check in
            // onLevelSelected.
            itemView.setAlpha(gameManager.isLevelAvailable(level) ? 1f : 0.5f);
        }

        @Override
        public void setSelectionListener(ItemSelectionListener<Level> listener) {
            this.listener = listener;
        }
    }
}
