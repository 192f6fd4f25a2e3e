/*
 * Server side of a binder interface for a barcode scanner. dispatchTransaction turns each call
 * code into its arguments, runs the matching abstract method, and writes a no-exception header
 * plus any result list to the reply. Subclasses supply init, release, detect and
 * detectWithOptions.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public abstract class BarcodeScannerStub extends BinderStub implements BarcodeScannerInterface {
	public BarcodeScannerStub() {
		super("com.google.mlkit.vision.barcode.aidls.IBarcodeScanner");
	}

	@Override
	public void initWithOptions() {
		// Runs plain init and passes on anything it throws, checked or not, through sneakyThrow,
		// because this override declares no exceptions.
		try {
			init();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException {
		// Codes map as 1 init, 2 release, 3 detect, 4 detect with options and 5 init with options;
		// any other code returns false without touching the reply.
		if (code != 1) {
			if (code != 2) {
				if (code != 3) {
					if (code != 4) {
						if (code != 5) {
							return false;
						}
						// the options are read to consume them from the parcel
						ParcelHelper.readParcelable(data, InitOptions.CREATOR);
						ParcelHelper.checkFullyRead(data);
						initWithOptions();
						reply.writeNoException();
						return true;
					}
					BinderInterface image = BinderInterface.Stub.asInterface(data.readStrongBinder());
					FrameMetadata metadata = (FrameMetadata) ParcelHelper.readParcelable(data, FrameMetadata.CREATOR);
					DetectOptions options = (DetectOptions) ParcelHelper.readParcelable(data, DetectOptions.CREATOR);
					// In each branch checkFullyRead runs after the last argument is read and
					// before the implementation is called.
					ParcelHelper.checkFullyRead(data);
					ArrayList results = detectWithOptions(image, metadata, options);
					// The no-exception header goes before the typed result list, in the order the
					// calling side reads them back.
					reply.writeNoException();
					reply.writeTypedList(results);
					return true;
				}
				BinderInterface image = BinderInterface.Stub.asInterface(data.readStrongBinder());
				FrameMetadata metadata = (FrameMetadata) ParcelHelper.readParcelable(data, FrameMetadata.CREATOR);
				ParcelHelper.checkFullyRead(data);
				ArrayList results = detect(image, metadata);
				reply.writeNoException();
				reply.writeTypedList(results);
				return true;
			}
			release();
			reply.writeNoException();
			return true;
		}
		init();
		reply.writeNoException();
		return true;
	}

	// Rethrows any throwable without having to declare it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
