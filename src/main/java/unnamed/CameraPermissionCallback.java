/*
 * Serves as an activity-result callback that forwards the Boolean camera-permission result to
 * ChatAttachmentFragment, and as a notifier whose invoke only checks that the event is non-null.
 */
package unnamed;

import com.vc.gui.fragments.ChatAttachmentFragment;

public final class CameraPermissionCallback implements ResultCallback2, EventSource.Notifier
{
    @Override
    public void invoke( Object event )
    {
        ((SourceEvent) event).getClass();
    }

    @Override
    public void onActivityResult( Object result )
    {
        ChatAttachmentFragment.onCameraPermissionResult( (Boolean) result );
    }
}
