/*
 * Checks that BaseMVPActivity ties its presenter to the activity lifecycle, so a presenter that
 * observes lifecycle events sees each event from create to destroy, in order.
 */
package com.lanvavik.fog.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseMVPActivityTest {

    /**
     * Presenter is both the MVP view type the base class is bound to and a lifecycle observer that
     * logs each event it receives.
     */
    static class Presenter implements MvpView, LifecycleEventObserver {
        final List<Lifecycle.Event> events = new ArrayList<>();

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            events.add(event);
        }
    }

    public static class Screen extends BaseMVPActivity<Presenter> {
        @Override
        protected void beforeOnCreate() {
            // Set before onCreate, since the expected events begin with ON_CREATE, and a presenter
            // assigned later would miss it.
            presenter = new Presenter();
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void presenterFollowsTheScreenLifecycleUntilDestroyed() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Presenter presenter = controller.get().presenter;
        // setup has already run create, start and resume; these calls carry the sequence on down
        // to destroy.
        controller.pause().stop().destroy();

        assertEquals(List.of(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME,
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY), presenter.events);
    }
}
