/*
 * Action1 whose kind selects a job. Kind 0 registers five JSON element type factories with a
 * JsonTypeRegistry, kinds 1 to 3 hand the input to a helper, and any other kind deletes every row
 * of WorkProgress through a WorkDatabaseConnection. The whole switch runs inside one catch that
 * rethrows failures unchanged.
 */
package unnamed;

import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetKt;
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions;
import com.prilavel.tv.gui.fragments.conferences.view.screen.ComposableSingletons$TvConferencesStartPageKt;
import com.prilavel.tv.gui.model.participants_menu.TvToneDialogUIKt;

public final class MultiCaseAction implements Action1 {
    public final int kind;

    public MultiCaseAction(
            int kind) {
        this.kind = kind;
    }

    public final Object invoke(Object input) {

        try {
            switch (this.kind) {
                case 0:
                    JsonTypeRegistry registry = (JsonTypeRegistry) input;

                    // Each factory is wrapped before it is registered under its JSON type name.
                    FactoryWrapper factoryWrapper = new FactoryWrapper(new LeafType(1));

                    JsonTypeRegistry.register(registry, "JsonPrimitive", factoryWrapper);

                    FactoryWrapper factoryWrapper2 = new FactoryWrapper(new ElementSupplier(2));

                    JsonTypeRegistry.register(registry, "JsonNull", factoryWrapper2);

                    FactoryWrapper factoryWrapper3 = new FactoryWrapper(new LiteralSupplier(0));

                    JsonTypeRegistry.register(registry, "JsonLiteral", factoryWrapper3);

                    FactoryWrapper factoryWrapper4 = new FactoryWrapper(new ObjectSupplier(3));

                    JsonTypeRegistry.register(registry, "JsonObject", factoryWrapper4);

                    FactoryWrapper factoryWrapper5 = new FactoryWrapper(new ArraySupplier(3));

                    JsonTypeRegistry.register(registry, "JsonArray", factoryWrapper5);

                    // Registration matters only for its effect on the registry, so the result is
                    // Unit.
                    return Unit.INSTANCE;

                case 1:
                    return ComposableSingletons$TvConferencesStartPageKt.ignoreStartPageActions((TvConferencePageActions) input);

                case 2:

                    return ProfileBottomSheetKt.noOpLightPreviewText42((String) input);
                case 3:
                    return TvToneDialogUIKt.consumeInput((String) input);

            }

            // Reached by every kind other than 0 to 3, including negatives, so the input must then
            // be a WorkDatabaseConnection.
            WorkDatabaseConnection connection = (WorkDatabaseConnection) input;

            SqlStatement statement = connection.prepare("DELETE FROM WorkProgress");

            try {
                // A DELETE yields no rows, so one step runs the statement to completion.
                statement.step();

                return Unit.INSTANCE;
            } finally {
                // Closing in finally releases the statement even when step throws.
                statement.close();
            }
        } catch (Throwable error) {

            throw rethrowUnchecked(error);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and the original throwable, checked
        // or not, propagates as is. The declared return type lets callers write throw.
        throw (T) thrown;
    }
}
