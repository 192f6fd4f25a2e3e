/*
 * Binder stub that unpacks incoming transactions for codes 1 to 5 and forwards them to the
 * FlagProviderImpl this object must be. Code 1 passes a remote binder to init. Codes 2 to 5 look
 * up a boolean, int, long or string flag from a name, a default and an int, then write the value
 * back. Arguments are read in the fixed order the caller wrote them, and each reply puts the
 * no-exception header before the value.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class FlagProviderStub extends Binder implements IInterface
{
    @Override
    public boolean onTransact( int i, Parcel data, Parcel reply, int flags ) throws RemoteException
    {
        // codes above the user range are handled by Binder itself
        if( i <= 16777215 )
        {
            // Throws SecurityException when the caller's interface token does not match this
            // stub's descriptor.
            data.enforceInterface( getInterfaceDescriptor() );
        } else if( super.onTransact( i, data, reply, flags ) )
        {
            return true;
        }
        // The cast fails with ClassCastException for any subclass other than FlagProviderImpl.
        FlagProvider flagProvider = (FlagProviderImpl) this;
        if( i == 1 )
        {
            flagProvider.init( BinderInterface.Proxy.asInterface( data.readStrongBinder() ) );
            reply.writeNoException();
            return true;
        } else if( i == 2 )
        {
            String readString = data.readString();
            boolean bool = false;
            int value = FlagDefaults.value;
            // Any nonzero int means a true default. For example, data holding a name, 1 and 5
            // gives default true and source 5.
            if( data.readInt() != 0 )
            {
                bool = true;
            }
            int source = data.readInt();
            bool = flagProvider.getBooleanFlagValue( readString, bool, source );
            reply.writeNoException();
            // The boolean is sent as an int, 1 or 0, so the caller must read it back as an int.
            reply.writeInt( bool ? 1 : 0 );
            return true;
        } else if( i == 3 )
        {
            String pkg = data.readString();
            int defaultVal2 = data.readInt();
            int expCnt = data.readInt();
            defaultVal2 = flagProvider.getIntFlagValue( pkg, defaultVal2, expCnt );
            reply.writeNoException();
            reply.writeInt( defaultVal2 );
            return true;
        } else if( i == 4 )
        {
            String experiment = data.readString();
            long val = data.readLong();
            int counter = data.readInt();
            long result = flagProvider.getLongFlagValue( experiment, val, counter );
            reply.writeNoException();
            reply.writeLong( result );
            return true;
        } else if( i != 5 )
        {
            // Unknown codes, and system codes Binder declined, are reported as not handled.
            return false;
        } else
        {
            String a = data.readString();
            String b = data.readString();
            int c = data.readInt();
            a = flagProvider.getStringFlagValue( a, b, c );
            reply.writeNoException();
            reply.writeString( a );
            return true;
        }
    }

    @Override
    public IBinder asBinder()
    {
        // The same object serves as both binder and interface.
        return this;
    }
}
