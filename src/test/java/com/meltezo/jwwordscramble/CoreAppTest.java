/*
 * Checks that the test application is the object CoreApp.getApp returns and that its component can
 * build each listed dependency. Only the socket manager is also checked to be the same object on
 * two calls, so the component hands out a single instance of it.
 */
package com.meltezo.jwwordscramble;

import com.meltezo.jwwordscramble.di.components.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CoreAppTest {

    @Test
    public void applicationStartsAndHandsOutItsGraph() {
        CoreApp app = CoreApp.getApp();
        assertSame(RuntimeEnvironment.getApplication(), app);
        AppComponent component = app.getAppComponent();
        assertNotNull(component.soundHelper());
        assertNotNull(component.restApi());
        assertNotNull(component.tracker());
        assertNotNull(component.preferences());
        assertNotNull(component.preferenceHelper());
        assertNotNull(component.itemsInventory());
        assertNotNull(component.gameManager());
        assertNotNull(component.categoriesRepository());
        assertSame(component.serviceConnectManager(), component.serviceConnectManager());
        assertNotNull(component.singleGameManager());
    }
}
