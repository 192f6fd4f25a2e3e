/*
 * Two-argument callback: type 0 forwards a changed Set to a SetChangeTracker, and any other type
 * returns a TextClassification's label as text read inside a composer group.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

import java.util.Set;

public final class BiResultProvider implements BiProvider
{
    public final int type;

    public final Object target;

    public BiResultProvider( Object target, int type )
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke( Object arg0, Object arg1 )
    {
        switch( type )
        {
            case 0:
                return SetChangeTracker.onSetChanged( (SetChangeTracker) target, (Set) arg0 );
            default:
                UiComposer composer = (UiComposer) arg0;
                ((Integer) arg1).getClass();
                // startGroup and endGroup bracket the label read with this fixed key and must stay
                // paired. A null label becomes the string "null" through String.valueOf.
                composer.startGroup( 950061013 );
                String valueOf = String.valueOf( ((TextClassification) target).getLabel() );
                composer.endGroup();
                return valueOf;
        }
    }
}
