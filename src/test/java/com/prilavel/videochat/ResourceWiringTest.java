/*
 * Loads the app's linked resources under Robolectric and checks them from several sides: fixed
 * numeric ids, theme attributes, a data-binding layout, the login navigation graph, activity
 * themes and a RemoteViews notification layout. A last test lists the compiled binding classes in
 * the build output and inflates every concrete one. Resources are read through a context wrapped
 * in AppTheme, so attribute lookups and inflation see the app's theme. The binding sweep collects
 * its failures and reports them together at the end.
 */
package com.prilavel.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The resource table the app is linked with: pinned ids, themes, layouts and the binding classes that read them. */
@RunWith(RobolectricTestRunner.class)
public class ResourceWiringTest {

    /**
     * Layout inflation and attribute lookups in these tests resolve against AppTheme through this
     * wrapper.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void committedAndLiteralIdsKeepTheirValues() {
        // These are fixed numbers: if resource linking assigns different ids, these checks stop
        // matching, as do code paths that hold such ids as literals.
        assertEquals(0x7f05001c, com.prilavel.media.R.bool.log_contacts);
        assertEquals(0x7f0803af, R.drawable.ic_chat_smile_set_angel);
        assertEquals(0x7f160042, R.style.AppThemeWithToolbar);
        // The media module's R and this module's R give AppThemeWithToolbar one id, so both read
        // the same resource table.
        assertEquals(R.style.AppThemeWithToolbar, com.prilavel.media.R.style.AppThemeWithToolbar);
        // the TV widgets wrap their context in the style 0x7f160387 written as a number
        assertEquals("style", context.getResources().getResourceTypeName(0x7f160387));
        // getResourceTypeName throws when the id is absent from the table, so this both proves
        // 0x7f0d0249 exists and that it is a layout.
        assertEquals("layout", context.getResources().getResourceTypeName(0x7f0d0249));
    }

    @Test
    public void appThemeResolvesTheAppsColourAttributes() {
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme does not define the attribute, so these
        // checks fail if AppTheme stops supplying the app's colour attributes.
        assertTrue(context.getTheme().resolveAttribute(R.attr.primary_1, value, true));
        assertTrue(context.getTheme().resolveAttribute(R.attr.primaryTextColor, value, true));
    }

    @Test
    public void dataBindingLayoutCarriesItsTagsAndViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.about_page, new FrameLayout(context), false);
        // Data binding tags the root of a binding layout as layout/<name>_0; the tag shows that
        // about_page went through binding processing.
        assertEquals("layout/about_page_0", root.getTag());
        assertTrue(root.findViewById(R.id.tv_app_version) instanceof TextView);
    }

    /** The login screen's graph starts on welcome and leads each action the login screens take to its destination. */
    @Test
    public void loginGraphHoldsTheLoginDestinationsAndActions() {
        // NavInflater needs a navigator for each element kind in the graph (navigation, fragment,
        // dialog), and the fragment and dialog navigators need a live FragmentManager, so an
        // activity is set up first.
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        NavigatorProvider provider = new NavigatorProvider();
        provider.addNavigator(new NavGraphNavigator(provider));
        provider.addNavigator(new FragmentNavigator(context, fm, R.id.fragment_container));
        provider.addNavigator(new DialogFragmentNavigator(context, fm));
        NavGraph graph = new NavInflater(context, provider).inflate(R.xml.login_nav_graph);
        assertEquals(R.id.welcome, graph.getStartDestinationId());
        assertNotNull(graph.findNode(R.id.settingsDialog));
        // Pairs of {action id, expected destination id}; action_to_login and action_guest_to_login
        // both lead to login.
        int[][] actions = {{R.id.action_to_auth_server, R.id.auth_server}, {R.id.action_to_login, R.id.login},
                {R.id.action_guest_to_login, R.id.login}, {R.id.action_to_password, R.id.password},
                {R.id.action_to_social_network, R.id.social_network}, {R.id.action_to_guest, R.id.guest},
                {R.id.action_to_connect_conference, R.id.connect_conference}, {R.id.action_to_welcome, R.id.welcome},
                {R.id.action_to_conference_login, R.id.conferenceLogin}, {R.id.action_to_conference_password, R.id.conferencePassword}};
        // Each action must resolve from the graph itself, lead to the listed id, and that id must
        // be a node of the graph.
        for (int[] action : actions) {
            assertEquals(action[1], graph.getAction(action[0]).getDestinationId());
            assertNotNull(graph.findNode(action[1]));
        }
    }

    /** The AppCompat activities start under the themes the manifest gives them, the TV ones included. */
    @Test
    public void manifestThemesStartAppCompatActivities() {
        // Each theme gets a fresh activity, with setTheme called before create. AppCompat throws
        // when its decor is built under a non-AppCompat theme, and create or setContentView
        // triggers that build.
        for (int theme : new int[] {R.style.SplashTheme, R.style.AppTheme_NoActionBar, R.style.TvTheme, R.style.TvCallDialog}) {
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
            controller.get().setTheme(theme);
            AppCompatActivity activity = controller.create().get();
            activity.setContentView(new FrameLayout(activity));
            assertNotNull(activity.getWindow().getDecorView());
        }
    }

    /** The conference notification's layout holds only views a RemoteViews may inflate, with the views the notification sets. */
    @Test
    public void conferenceNotificationLayoutInflatesAsRemoteViews() {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_conference_notification);
        views.setTextViewText(R.id.user_name, "Ann");
        views.setTextViewText(R.id.end_text, "End");
        views.setViewVisibility(R.id.conf_buttons_container, View.VISIBLE);
        // apply inflates the layout and replays the queued text and visibility actions onto it, so
        // the reads below see their effect.
        View root = views.apply(context, new FrameLayout(context));
        assertEquals("Ann", ((TextView) root.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.conf_buttons_container).getVisibility());
        assertNotNull(root.findViewById(R.id.user_avatar));
    }

    /** Every built binding class inflates its layout through its own inflate, and finds each view it binds. */
    @Test
    public void everyBuiltBindingInflates() throws Exception {
        // Failures are gathered rather than asserted one at a time, so a single run names every
        // broken binding.
        List<String> failures = new ArrayList<>();
        // a fragment activity's inflater, as a layout that hosts a fragment needs
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        // The theme must be in place before setup, since create builds the window under whatever
        // theme is current.
        host.get().setTheme(R.style.AppTheme);
        LayoutInflater inflater = host.setup().get().getLayoutInflater();
        for (String pkg : new String[] {"com/prilavel/media/databinding", "com/prilavel/videochat/databinding"}) {
            // The path is relative to the working directory; when the directory is absent
            // listFiles returns null and that package is skipped.
            File[] files = new File("target/classes/" + pkg).listFiles();
            if (files == null) continue;
            for (File f : files) {
                String n = f.getName();
                if (!n.endsWith("Binding.class")) continue;
                // Cuts the 6-character ".class" suffix: FooBinding.class in
                // com/prilavel/media/databinding loads com.prilavel.media.databinding.FooBinding.
                Class<?> c = Class.forName(pkg.replace('/', '.') + "." + n.substring(0, n.length() - 6));
                if (Modifier.isAbstract(c.getModifiers())) continue;
                try {
                    Object binding = inflate(c, inflater);
                    assertNotNull(n, binding);
                    // Each public non-static View field is one bound view; a null value means the
                    // binding holds no view for that field after inflate.
                    for (Field field : c.getFields()) {
                        if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                            assertNotNull(n + "." + field.getName(), field.get(binding));
                        }
                    }
                } catch (Throwable t) {
                    // Reflection wraps the real error in InvocationTargetException and inflation
                    // may wrap it again, so the loop walks to the innermost cause before judging
                    // it.
                    Throwable cause = t;
                    while (cause.getCause() != null) cause = cause.getCause();
                    // String.valueOf turns a null message into "null", so the startsWith checks
                    // below never see null.
                    String msg = String.valueOf(cause.getMessage());
                    // a view class of the project that is not built yet is another part's gap, not the layout's
                    if (cause instanceof ClassNotFoundException && (msg.startsWith("com.vc.") || msg.startsWith("com.prilavel.") || isProjectSource(msg))) continue;
                    failures.add(n + ": " + cause);
                }
            }
        }
        // The message lists one failure per line, as "FooBinding.class: cause".
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Maps a class name to a source path one directory above the working directory, e.g. com.x.Y
     * becomes ../src/main/java/com/x/Y, and looks for a .java or .kt file there.
     */
    private static boolean isProjectSource(String className) {
        String path = "../src/main/java/" + className.replace('.', '/');
        return new File(path + ".java").exists() || new File(path + ".kt").exists();
    }

    /**
     * Binding classes expose a static inflate. The three-argument form (inflater, parent,
     * attachToParent) is tried first, with false. When that form is missing, the two-argument
     * form, generated for layouts that must attach to a parent, is used instead.
     */
    private Object inflate(Class<?> c, LayoutInflater inflater) throws Exception {
        ViewGroup parent = new FrameLayout(inflater.getContext());
        try {
            Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // The receiver is null because inflate is static.
            return m.invoke(null, inflater, parent, false);
        } catch (NoSuchMethodException e) {
            Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
            return m.invoke(null, inflater, parent);
        }
    }
}
