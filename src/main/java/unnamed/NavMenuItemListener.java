/*
 * Handles a navigation menu selection by building options and navigating the controller to the
 * item's id. It reports whether the new current destination matches the item. The options always
 * set single-top and state restore, and add animations chosen by the kind of the target
 * destination. They also pop back to the graph's start destination when the item's order allows
 * it.
 */
package unnamed;

import android.util.Log;

public final class NavMenuItemListener implements NavigationMenuView.ItemSelectedListener {
    public final NavigationController navController;

    public NavMenuItemListener(NavigationController navController) {
        this.navController = navController;
    }

    @Override
    public final boolean onNavigationItemSelected(androidx.appcompat.view.menu.i item) {
        NavigationController navController = this.navController;
        NavigationOptions.Builder builder = new NavigationOptions.Builder();
        builder.setLaunchSingleTop(true);
        builder.setRestoreState(true);
        NavigationDestination current = navController.getCurrentDestination();
        // The item id is looked up in the parent graph of the current destination, so a current
        // destination must exist here.
        NavigationGraph parent = current.getParent();
        // Activity destinations use the animation resources, others the animator resources.
        if (parent.findNode(item.getItemId()) instanceof ActivityNavigator.Destination) {
            builder.setEnterAnim(2130772036);
            builder.setExitAnim(2130772037);
            builder.setPopEnterAnim(2130772038);
            builder.setPopExitAnim(2130772039);
        } else {
            builder.setEnterAnim(2130837567);
            builder.setExitAnim(2130837568);
            builder.setPopEnterAnim(2130837569);
            builder.setPopExitAnim(2130837570);
        }
        // Pop-up-to the start destination, with flags false and true, is added only when neither
        // bit 0x10000 nor bit 0x20000 is set in the item's order. An order of 0 adds it; an order
        // of 0x10000 skips it.
        if ((item.getOrder() & 0x30000) == 0) {
            builder.setPopUpTo(NavigationGraph.Companion.findStartDestination(navController.getGraph()).getId(), false, true);
        }
        NavigationOptions options = builder.build();
        try {
            navController.navigate(item.getItemId(), null, options);
            NavigationDestination destination = navController.getCurrentDestination();
            // True only when navigation left a current destination that NavigationMatcher matches
            // to the item id.
            return destination != null && NavigationMatcher.matchesDestination(item.getItemId(), destination);
        } catch (IllegalArgumentException e) {
            Log.i("NavigationUI",
                    MessageText.builder("Ignoring onNavDestinationSelected for MenuItem ",
                            NavigationDestination.Companion.describeId(new NavigationContext(navController.getContext()), item.getItemId()),
                            " as it cannot be found from the current destination ").append(navController.getCurrentDestination()).toString(), e);
            return false;
        }
    }
}
