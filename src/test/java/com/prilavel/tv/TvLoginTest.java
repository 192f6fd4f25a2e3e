package com.prilavel.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.prilavel.app.AppStart;
import com.prilavel.login.domain.server.ServerState;
import com.prilavel.login.presentation.main.view.LoginActivity;
import com.prilavel.login.presentation.main.viewmodel.LoginViewModel;
import com.prilavel.login.presentation.password.view.PasswordFragment;
import com.prilavel.tv.gui.activities.TvMainActivity;
import com.prilavel.videochat.R;
import com.vc.utils.ConfigurationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowUIModeManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.engine.EngineServer;

/** A fresh start on a TV, with no saved login: the login screen signs in and opens the TV main screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TvLoginTest {

    @Before
    public void onATelevision() {
        ReflectionHelpers.setStaticField(ShadowUIModeManager.class, "sharedCurrentModeType",
                Configuration.UI_MODE_TYPE_TELEVISION);
        ReflectionHelpers.setStaticField(ConfigurationHelper.class, "isFirstAndroidTvCheck", true);
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void newProcess() {
        ReflectionHelpers.setStaticField(ConfigurationHelper.class, "isFirstAndroidTvCheck", true);
    }

    @Test
    public void freshTvStartSignsInFromTheLoginScreenToTheTvMainScreen() throws Exception {
        Activity login = AppStart.launch();
        assertEquals(LoginActivity.class, login.getClass());
        // The toolbar's server button connects the server; once it is connected the welcome page's sign-in goes on.
        login.findViewById(R.id.btnChangeServer).performClick();
        LoginViewModel model = new ViewModelProvider((FragmentActivity) login).get(LoginViewModel.class);
        await(() -> model.getServerState().getValue() instanceof ServerState.Available);
        page(login).findViewById(R.id.btnLogin).performClick();
        await(() -> page(login).findViewById(R.id.editText) != null);
        enter(login, "alice");
        await(() -> current(login) instanceof PasswordFragment);
        enter(login, "alice-secret");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TvMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(TvMainActivity.class, Robolectric.buildActivity(TvMainActivity.class, next[0]).setup().get().getClass());
    }

    private static Fragment current(Activity login) {
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static View page(Activity login) {
        return current(login).requireView();
    }

    /** Types into the current page's field and presses its Next button. */
    private static void enter(Activity login, String text) {
        ((EditText) page(login).findViewById(R.id.editText)).setText(text);
        page(login).findViewById(R.id.btnNext).performClick();
    }

    /** Lets the engine stand-in and the main thread's clock run until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
