/*
 * Reads and writes a ServiceRequest as a tagged parcel record. write brackets its fields between
 * beginObject and finishObject and emits ids 1 to 8 and 10 to 15 in order; createFromParcel gets
 * the record's end from the header, then loops over field headers until that position, filling
 * locals by id. Fields absent from the parcel keep defaults: an empty Bundle, DEFAULT_SCOPES,
 * DEFAULT_FEATURES for both feature arrays, null for objects and 0 or false otherwise. The ids
 * used by the two methods must stay matched.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ServiceRequestCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		// The returned position marks where this record's fields stop; the loop below reads until
		// it is reached.
		int end = ParcelReader.readHeader(parcel);
		Bundle bundle = new Bundle();
		Scope[] scopes = ServiceRequest.DEFAULT_SCOPES;
		vc3[] defaultFeatures = ServiceRequest.DEFAULT_FEATURES;
		String packageName = null;
		IBinder ibinder = null;
		Account account = null;
		String attributionTag = null;
		int version = 0;
		int serviceId = 0;
		int clientVersion = 0;
		boolean flag = false;
		int requestId = 0;
		boolean flag1 = false;
		// both feature arrays start from the same default
		vc3[] apiFeatures = defaultFeatures;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// Casting to char keeps only the low 16 bits of the header, which are what the switch
			// matches as the field id; each reader still receives the full header.
			switch ((char) header) {
				case 1:
					version = ParcelReader.readInt(header, parcel);
					break;

				case 2:
					serviceId = ParcelReader.readInt(header, parcel);
					break;

				case 3:
					clientVersion = ParcelReader.readInt(header, parcel);
					break;

				case 4:
					packageName = ParcelReader.readString(header, parcel);
					break;

				case 5:
					ibinder = ParcelReader.readBinder(header, parcel);
					break;

				case 6:
					scopes = ParcelReader.readTypedArray(parcel, header, Scope.CREATOR);
					break;

				case 7:
					bundle = ParcelReader.readBundle(header, parcel);
					break;

				case 8:
					account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
					break;

				case 10:
					defaultFeatures = ParcelReader.readTypedArray(parcel, header, vc3.CREATOR);
					break;

				case 11:
					apiFeatures = ParcelReader.readTypedArray(parcel, header, vc3.CREATOR);
					break;

				case 12:
					flag = ParcelReader.readBoolean(header, parcel);
					break;

				case 13:
					requestId = ParcelReader.readInt(header, parcel);
					break;

				case 14:
					flag1 = ParcelReader.readBoolean(header, parcel);
					break;

				case 15:
					attributionTag = ParcelReader.readString(header, parcel);
					break;

				default:
					// Unknown ids, including 9, which write never emits, are skipped instead of
					// failing the read.
					ParcelReader.skip(header, parcel);
					break;
			}
		}
		ParcelReader.checkEnd(end, parcel);
		// Arguments pass positionally; flag and flag1 carry fields 12 and 14, which write takes
		// from supportsConnectionInfo and requestingTelemetry.
		return new ServiceRequest(version, serviceId, clientVersion, packageName, ibinder, scopes, bundle, account,
				defaultFeatures, apiFeatures, flag, requestId, flag1, attributionTag);
	}

	@Override
	public final Object[] newArray(int i)
	{
		// Every entry of the new array starts as null.
		return new ServiceRequest[i];
	}

	/**
	 * i is forwarded only to the typed-array and Parcelable writers, fields 6, 8, 10 and 11.
	 */
	static void write(ServiceRequest serviceRequest, Parcel parcel, int i)
	{
		// finishObject needs the value returned here to close the record, so every field write
		// must sit between the two calls.
		int h = ParcelWriter.beginObject(parcel);
		int i1 = serviceRequest.version;
		ParcelWriter.writeInt(parcel, 1, i1);
		int j1 = serviceRequest.serviceId;
		ParcelWriter.writeInt(parcel, 2, j1);
		int k1 = serviceRequest.clientVersion;
		ParcelWriter.writeInt(parcel, 3, k1);
		String str = serviceRequest.packageName;
		ParcelWriter.writeString(parcel, 4, str);
		IBinder ibinder = serviceRequest.binder;
		ParcelWriter.writeBinder(parcel, 5, ibinder);
		Scope av[] = serviceRequest.scopes;
		ParcelWriter.writeTypedArray(parcel, 6, av, i);
		Bundle bundle = serviceRequest.extras;
		ParcelWriter.writeBundle(parcel, 7, bundle);
		Account account = serviceRequest.account;
		ParcelWriter.writeParcelable(parcel, 8, account, i);
		vc3 afeature[] = serviceRequest.defaultFeatures;
		ParcelWriter.writeTypedArray(parcel, 10, afeature, i);
		vc3 afeature1[] = serviceRequest.apiFeatures;
		ParcelWriter.writeTypedArray(parcel, 11, afeature1, i);
		boolean flag = serviceRequest.supportsConnectionInfo;
		ParcelWriter.writeBoolean(parcel, 12, flag);
		int l1 = serviceRequest.requestId;
		ParcelWriter.writeInt(parcel, 13, l1);
		boolean flag1 = serviceRequest.requestingTelemetry;
		ParcelWriter.writeBoolean(parcel, 14, flag1);
		// Unlike the other fields, which are read directly, the attribution tag comes through a
		// getter.
		String s1 = serviceRequest.getAttributionTag();
		ParcelWriter.writeString(parcel, 15, s1);
		ParcelWriter.finishObject(h, parcel);
	}
}
