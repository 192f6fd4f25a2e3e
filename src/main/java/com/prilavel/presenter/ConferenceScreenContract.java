/*
 * Defines the contract between the conference call screen and its presenter: the view supplies its
 * cast button and Call activity, and the presenter, as a lifecycle observer, sets up the toolbar,
 * casting and startup actions.
 */
package com.prilavel.presenter;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleObserver;
import androidx.mediarouter.app.MediaRouteButton;

import com.prilavel.gui.activities.Call;

public interface ConferenceScreenContract {

    interface View{
        MediaRouteButton provideMediaRouteButton();

        Call getActivity();
    }

    interface  Presentation extends LifecycleObserver {
        void setView(View view);

        android.view.View configureAudioCallToolbar(Toolbar toolbar);

        void configureRemoteDisplay();

        void performSomeLogic(boolean openAddressBook);

        boolean isCasting();

        void handleRemoteDisplayButtonClick();
    }
}
