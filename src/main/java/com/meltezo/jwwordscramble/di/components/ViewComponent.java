/*
 * Declares one injection entry point per screen, taking a single activity or fragment and filling
 * its dependency fields. The component carries the PerActivity scope and lists AppComponent as a
 * dependency. Its implementation must therefore be built with an AppComponent instance, and it can
 * only supply objects that AppComponent exposes.
 */
package com.meltezo.jwwordscramble.di.components;

import com.meltezo.jwwordscramble.di.scopes.PerActivity;
import com.meltezo.jwwordscramble.ui.chat.ChatFragment;
import com.meltezo.jwwordscramble.ui.login.LoginActivity;
import com.meltezo.jwwordscramble.ui.main.ChooseOpponentActivity;
import com.meltezo.jwwordscramble.ui.main.ChooseOpponentFragment;
import com.meltezo.jwwordscramble.ui.main.GameFieldFragment;
import com.meltezo.jwwordscramble.ui.main.GameProgressFragment;
import com.meltezo.jwwordscramble.ui.main.MultiPlayerResultsActivity;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.main.PlayerGamesListFragment;
import com.meltezo.jwwordscramble.ui.main.SelectGameTypeFragment;
import com.meltezo.jwwordscramble.ui.main.SinglePlayerResultActivity;
import com.meltezo.jwwordscramble.ui.multiplayer.MultiPlayerGameActivity;
import com.meltezo.jwwordscramble.ui.settings.SettingsFragment;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.ui.single.CategoryChooserFragment;
import com.meltezo.jwwordscramble.ui.single.LevelChooserFragment;
import com.meltezo.jwwordscramble.ui.single.SingleGameChooserActivity;
import com.meltezo.jwwordscramble.ui.single.SinglePlayerGameActivity;
import com.meltezo.jwwordscramble.ui.top.TopListFragment;

import dagger.Component;

/**
 * Injects activities and fragments with dependencies from {@link AppComponent}.
 */

@PerActivity
@Component(dependencies = AppComponent.class)
public interface ViewComponent {
    /**
     * The overload is chosen by the argument's static type. An instance passed as a supertype
     * would be matched against that supertype's method, if one exists, and not against its own
     * class.
     */
    void inject(ChatFragment chatFragment);

    void inject(LoginActivity loginActivity);

    void inject(ChooseOpponentActivity chooseOpponentActivity);

    void inject(ChooseOpponentFragment chooseOpponentFragment);

    void inject(GameFieldFragment gameFieldFragment);

    void inject(GameProgressFragment gameProgressFragment);

    void inject(MultiPlayerResultsActivity multiPlayerResultsActivity);

    void inject(OldGameActivity oldGameActivity);

    void inject(PlayerGamesListFragment playerGamesListFragment);

    void inject(SelectGameTypeFragment selectGameTypeFragment);

    void inject(SinglePlayerResultActivity singlePlayerResultActivity);

    void inject(MultiPlayerGameActivity multiPlayerGameActivity);

    void inject(SettingsFragment settingsFragment);

    void inject(ShopActivity shopActivity);

    void inject(CategoryChooserFragment categoryChooserFragment);

    void inject(LevelChooserFragment levelChooserFragment);

    /**
     * Listed even though the implementation has nothing to inject for this activity. Removing it
     * would also require removing the matching override and its callers.
     */
    void inject(SingleGameChooserActivity singleGameChooserActivity);

    void inject(SinglePlayerGameActivity singlePlayerGameActivity);

    void inject(TopListFragment topListFragment);
}
