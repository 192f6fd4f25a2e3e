/*
 * Maps typed destinations to route strings and back. route builds the string to navigate to, and
 * matches checks a current route against a destination. Calls matches any route under the CALLS
 * prefix, so every calls start counts as the Calls destination. CallStart supplies the two route
 * values used inside the calls graph, and its from falls back to call history. All strings come
 * from the private Routes constants.
 */
package com.prilavel.tv.navigation

object TvNavigationRoutes {

    /**
     * Returns the Calls route pattern, whose {start} placeholder is filled by a CallStart route
     * value.
     */
    internal fun callsTemplate(): String = Routes.CALLS_TEMPLATE

    /**
     * For example, Calls(CallStart.Dialer) gives "CALLS/DIALER" and Calls() gives
     * "CALLS/CALL_HISTORY". A CallDestination gives the bare "DIALER" or "CALL_HISTORY", the same
     * strings the calls NavHost uses as its routes.
     */
    fun route(destination: Destination): String = when (destination) {
        is Destination.Home -> Routes.HOME
        is Destination.Profile -> Routes.PROFILE
        is Destination.Conferences -> Routes.CONFERENCES
        is Destination.Contacts -> Routes.CONTACTS
        is Destination.Chats -> Routes.CHATS
        is Destination.Calls -> "${Routes.CALLS_BASE}/${destination.start.routeValue}"
        is Destination.Settings -> Routes.SETTINGS
        is Destination.CallDestination -> when (destination) {
            is Destination.CallDestination.Dialer -> Routes.DIALER
            is Destination.CallDestination.CallHistory -> Routes.CALL_HISTORY
        }
    }

    /**
     * Uses exact equality except for Calls, which matches by prefix: both "CALLS/DIALER" and
     * "CALLS/{start}" match any Calls value, whatever its start.
     */
    fun matches(destination: Destination, route: String?): Boolean {
        // A null route matches no destination.
        if (route == null) return false
        return when (destination) {
            Destination.Home -> route == Routes.HOME
            Destination.Profile -> route == Routes.PROFILE
            Destination.Conferences -> route == Routes.CONFERENCES
            Destination.Contacts -> route == Routes.CONTACTS
            Destination.Chats -> route == Routes.CHATS
            Destination.Settings -> route == Routes.SETTINGS
            // any start
            is Destination.Calls -> route.startsWith(Routes.CALLS_BASE)
            is Destination.CallDestination -> when (destination) {
                is Destination.CallDestination.Dialer -> route == Routes.DIALER
                is Destination.CallDestination.CallHistory -> route == Routes.CALL_HISTORY
            }
        }
    }

    // regular without subscreens
    sealed class Destination {
        object Home : Destination()
        object Profile : Destination()
        object Conferences : Destination()
        object Contacts : Destination()
        object Chats : Destination()
        object Settings : Destination()

        // has subscreens in up to 2 variants
        data class Calls(val start: CallStart = CallStart.CallHistory) : Destination()

        // subscreens of Calls
        sealed class CallDestination : Destination() {
            object Dialer : CallDestination()
            object CallHistory : CallDestination()
        }
    }

    /**
     * The route value is both the route of the matching screen in the calls NavHost and the
     * {start} segment of the Calls route.
     */
    sealed class CallStart(val routeValue: String) {
        object Dialer : CallStart("DIALER")
        object CallHistory : CallStart("CALL_HISTORY")

        companion object {
            /**
             * Null or unrecognized text, such as "dialer" in lower case, yields CallHistory, the
             * same as the Calls default start.
             */
            fun from(value: String?): CallStart = when (value) {
                Dialer.routeValue -> Dialer
                else -> CallHistory // returns default for unknown values
            }
        }
    }

    private object Routes {
        const val HOME = "HOME"
        const val PROFILE = "PROFILE"
        const val CONFERENCES = "CONFERENCES"
        const val CONTACTS = "CONTACTS"
        const val CHATS = "CHATS"
        const val SETTINGS = "SETTINGS"

        const val CALLS_BASE = "CALLS"
        /**
         * Filled in as, for example, "CALLS/DIALER".
         */
        const val CALLS_TEMPLATE = "$CALLS_BASE/{start}"

        const val DIALER = "DIALER"
        const val CALL_HISTORY = "CALL_HISTORY"
    }
}
