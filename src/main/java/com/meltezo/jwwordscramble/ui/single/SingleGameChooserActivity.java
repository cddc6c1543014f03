/*
 * Hosts the single-player chooser screens in one fragment container. On first creation it shows
 * the category list. When onCategoryChosen is called it swaps in the level list on the back stack,
 * so Back returns to the categories. Injection runs before super.onCreate, and view binding runs
 * after setContentView so the back TextView exists when it gets the Cartwheel typeface.
 */
package com.meltezo.jwwordscramble.ui.single;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.util.TypefaceCache;

public class SingleGameChooserActivity extends AppCompatActivity{

    /**
     * Tracks the last fragment passed to changeCurrentFragment. It is not updated when Back pops
     * the stack.
     */
    private Fragment currentFragment;

    @BindView(R.id.tv_btn_back) public TextView backBtn;

    public static void start(Context context){
        Intent starter = new Intent(context, SingleGameChooserActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.tv_btn_back)
    public void onBack(){
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, the call where fragments from a saved state are
        // re-created.
        DaggerViewComponent.builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_game_chooser);
        // Binding must follow setContentView, and setTypeface needs backBtn to be bound.
        ButterKnife.bind(this);
        setTypeface();
        // After a recreation the restored fragments and back stack are kept.
        if (savedInstanceState == null) {
            showCategoriesList();
        }
    }

    private void setTypeface() {
        Typeface typeface = TypefaceCache.getInstance().getCartwheelTypeface(this);
        backBtn.setTypeface(typeface);
    }

    private void showCategoriesList(){
        changeCurrentFragment(CategoryChooserFragment.newInstance(), false);
    }

    /**
     * Each call pushes another LevelChooserFragment onto the back stack.
     */
    public void onCategoryChosen() {
        showCategory();
    }

    private void showCategory() {
        changeCurrentFragment(LevelChooserFragment.newInstance(), true);
    }

    /**
     * addToBackStack=true pushes the transaction so Back returns to the previous fragment instead of leaving
     * the activity.
     */
    private void changeCurrentFragment(Fragment fragment, boolean addToBackStack){
        currentFragment = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_fragment_container, currentFragment);
        if(addToBackStack){
            // The entry is named by the class's simple name, for example "LevelChooserFragment".
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        // commit schedules the transaction on the main thread rather than running it at once.
        ft.commit();
    }
}
