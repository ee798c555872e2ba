/*
 * Adapter that forwards each navigation event from FeedbackManager, with its destination and
 * arguments, to BottomNavigationView's static onDestinationChanged for the view held here.
 */
package app.nav;

import android.os.Bundle;

import app.feedback.FeedbackManager;
import app.feedback.NavDestination;
import pl.privozo.onetaudio.core.ui.custom_view.bottom_navigation.BottomNavigationView;

public final class NavigationListener implements FeedbackManager.Listener {
    public final BottomNavigationView navigationView;

    public NavigationListener(BottomNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onNavigationEvent(FeedbackManager controller, NavDestination destination, Bundle arguments) {
        BottomNavigationView.onDestinationChanged(navigationView, controller, destination, arguments);
    }
}
