/*
 * Runs one of three actions chosen by kind, with two untyped slots whose meaning depends on that
 * kind. Kind 0 asks a sheet to expand partially, kind 1 stores an action's result in a holder, and
 * any other kind opens a link annotation.
 */
package unnamed;

import androidx.compose.material3.SheetValue;

public final class CaseAction implements Action0 {
    public final int kind;

    public final Object first;
    public final Object second;

    /**
     * This constructor always selects the link case (kind 2). The scope argument is not stored.
     */
    public CaseAction(LinkScope scope, androidx.compose.ui.text.b.c link, LinkOpener opener) {
        this.kind = 2;
        this.first = link;
        this.second = opener;
    }

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        final Object second = this.second;
        final Object first = this.first;
        switch (kind) {
            case 0: {
                SheetHost host = (SheetHost) first;
                LaunchScope scope = (LaunchScope) second;
                // The partial-expand task is launched only if the sheet state's confirm callback
                // accepts PartiallyExpanded, yet TRUE is returned either way.
                if ((Boolean) host.getSheetState().getConfirmValueChange().invoke(SheetValue.PartiallyExpanded)) {
                    Launcher.launch(scope, null, null, new PartialExpandTask(host, null), 3);
                }
                return Boolean.TRUE;
            }
            case 1:
                ((ValueHolder) first).value = ((Action0) second).invoke();
                return Unit.INSTANCE;
            // This covers kind 2 and also any other kind value not matched above.
            default: {
                androidx.compose.ui.text.b.c link = (androidx.compose.ui.text.b.c) first;
                LinkOpener opener = (LinkOpener) second;
                androidx.compose.ui.text.e annotation = (androidx.compose.ui.text.e) link.f();
                // Only annotations of the e.b subtype are opened, and any other annotation does
                // nothing.
                if (annotation instanceof androidx.compose.ui.text.e.b) {
                    try {
                        opener.open(((androidx.compose.ui.text.e.b) annotation).c());
                    } catch (IllegalArgumentException ignored) {
                        // A link that cannot be opened is ignored.
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    public CaseAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
