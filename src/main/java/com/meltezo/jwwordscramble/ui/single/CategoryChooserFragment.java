/*
 * Injection in onCreate supplies the repository and SingleGameManager; onCreateView binds views
 * and sets the title font, and onViewCreated builds the adapter, registers the selection handler
 * and either fetches or shows categories depending on gameManager.needUpdate(). A tap reaches
 * onCategorySelected through CategoryHolder, and an available category is stored on the game
 * manager before the hosting SingleGameChooserActivity is told.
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
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.db.Category;
import com.meltezo.jwwordscramble.data.game.CategoriesRepository;
import com.meltezo.jwwordscramble.data.game.SingleGameManager;
import com.meltezo.jwwordscramble.data.game.UpdateStrategy;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.ui.adapter.DataHolder;
import com.meltezo.jwwordscramble.ui.adapter.DataHolderFactory;
import com.meltezo.jwwordscramble.ui.adapter.LinearRecyclerAdapter;
import com.meltezo.jwwordscramble.util.TypefaceCache;
import com.meltezo.jwwordscramble.util.UiUtils;

import javax.inject.Inject;

/**
 * Lists the single-player categories, loading them from the server first when none are saved.
 * Only available categories can be opened.
 */
public class CategoryChooserFragment extends Fragment {

    @Inject
    CategoriesRepository categoriesRepository;
    @Inject
    SingleGameManager gameManager;

    @BindView(R.id.rv_available_categories)
    RecyclerView availableCategoriesList;
    @BindView(R.id.tv_title_category_list)
    TextView categoriesLabel;
    /**
     * Dimension resources bound as pixel floats, read by CategoryHolder when sizing each row.
     */
    @BindDimen(R.dimen.selection_item_height)
    float itemHeight;
    @BindDimen(R.dimen.spacing_normal)
    float margins;

    private Unbinder unbinder;
    private LinearRecyclerAdapter<Category> categoriesAdapter;

    public static CategoryChooserFragment newInstance() {
        return new CategoryChooserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are set before any later
        // lifecycle callback uses them.
        DaggerViewComponent.builder().appComponent(CoreApp.getApp().getAppComponent()).build().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_chooser, container, false);
        unbinder = ButterKnife.bind(this, view);
        categoriesLabel.setTypeface(TypefaceCache.getInstance().getCartwheelTypeface(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here, after binding, because CategoryHolder reads itemHeight and
        // margins, which ButterKnife sets in onCreateView.
        availableCategoriesList.setAdapter(categoriesAdapter = new LinearRecyclerAdapter<>(new DataHolderFactory<Category>() {
            @Override
            protected DataHolder<Category> createHolder(View itemView) {
                return new CategoryHolder(itemView);
            }

            @Override
            protected int getLayoutRes() {
                return android.R.layout.simple_list_item_1;
            }
        }));
        // The method reference makes each row tap call onCategorySelected with that row's
        // Category.
        categoriesAdapter.setListener(this::onCategorySelected);

        if (gameManager.needUpdate()) {
            loadCategories();
        } else {
            showCategories();
        }
    }

    /**
     * The answer is handled through the list's own queue, which keeps working with the view it was
     * given even when the fragment's views are gone by then.
     */
    private void loadCategories() {
        UiUtils.showLoading(getActivity());
        // The callbacks use this local rather than availableCategoriesList, which unbind() sets to
        // null in onDestroyView.
        final RecyclerView list = availableCategoriesList;
        gameManager.update(new UpdateStrategy.UpdateCallback() {
            @Override
            public void onSuccess() {
                // Posting puts hiding the loader and filling the list on the main thread's queue,
                // whichever thread calls onSuccess.
                list.post(() -> {
                    UiUtils.hideLoading();
                    showCategories();
                });
            }

            @Override
            public void onFail() {
                list.post(() -> {
                    UiUtils.hideLoading();
                    // The toast uses the list's context rather than getContext(), which is null
                    // once the fragment is detached.
                    Toast.makeText(list.getContext(), "Couldn't connect to server", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void showCategories() {
        // The adapter copies the list, so later changes to the manager's list appear only when
        // setData runs again.
        categoriesAdapter.setData(gameManager.getCategories());
    }

    final void onCategorySelected(Category category) {
        // Unavailable categories are drawn dimmed by CategoryHolder and ignored here, so taps on
        // them do nothing.
        if (gameManager.isCategoryAvailable(category)) {
            gameManager.setSelectedCategory(category);
            ((SingleGameChooserActivity) getActivity()).onCategoryChosen();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    class CategoryHolder extends DataHolder<Category> {

        private final TextView name;
        private Category category;
        private ItemSelectionListener<Category> listener;

        CategoryHolder(View itemView) {
            super(itemView);
            // Inflating with the parent gives RecyclerView layout params, which are
            // MarginLayoutParams; the height and horizontal margins override the
            // simple_list_item_1 defaults.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.height = (int) itemHeight;
            params.setMargins((int) margins, 0, (int) margins, 0);
            name = (TextView) itemView.findViewById(android.R.id.text1);
            // The click listener reads category and listener at click time, so a recycled holder
            // reports the item it was last bound to.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(category);
                }
            });
        }

        @Override
        public void bind(Category category) {
            this.category = category;
            name.setText(category.name);
            // Unavailable categories are half transparent; the same isCategoryAvailable check
            // gates selection.
            itemView.setAlpha(gameManager.isCategoryAvailable(category) ? 1f : 0.5f);
        }

        @Override
        public void setSelectionListener(ItemSelectionListener<Category> listener) {
            this.listener = listener;
        }
    }
}
