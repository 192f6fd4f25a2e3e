/*
 * Action0 class covering two deferred tasks chosen by kind. Kind 0 hands both captured actions to
 * DeleteLinkDialogKt.invokeBothCallbacks, and any other kind builds a serial descriptor from a
 * captured name and builder action.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.DeleteLinkDialogKt;

public final class SerialDescriptorLambda implements Action0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public SerialDescriptorLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0:
                return DeleteLinkDialogKt.invokeBothCallbacks((Action0) first, (Action0) second);
            default:
                String serialName = (String) first;
                DescriptorBuilderAction action = (DescriptorBuilderAction) second;
                DescriptorKind.DefaultKind descriptorKind = DescriptorKind.DefaultKind.INSTANCE;
                // There are no type parameters, so the descriptor gets an empty list.
                Descriptor[] typeParameters = new Descriptor[0];
                descriptorKind.getClass();
                DescriptorImpl descriptor = null;
                // A blank name or the class kind is reported through ErrorLogger; if reportError
                // returns, descriptor stays null and null is returned.
                if (!StringParser.isBlank(serialName)) {
                    if ((Object) descriptorKind != DescriptorKind.ClassKind.INSTANCE) {
                        DescriptorBuilder builder = new DescriptorBuilder(serialName);
                        // The action must run before the element count is read, because the count
                        // comes from the names it added to the builder.
                        DescriptorBuilderAction.apply(action, builder);
                        descriptor = new DescriptorImpl(serialName, descriptorKind, builder.getElementNames().size(), ArrayUtils.toList(typeParameters), builder);
                    } else {
                        ErrorLogger.reportError("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    }
                } else {
                    ErrorLogger.reportError("Blank serial names are prohibited");
                }
                return descriptor;
        }
    }
}
