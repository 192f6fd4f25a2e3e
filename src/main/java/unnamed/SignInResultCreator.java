/*
 * Parcelable creator that rebuilds an AccountResolveRequest by reading tagged fields from a parcel
 * until the object's end position. Field ids it does not know are skipped. Fields missing from the
 * parcel keep their default of 0 or null.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInResultCreator implements Parcelable.Creator<AccountResolveRequest> {
    @Override // android.os.Parcelable.Creator
    public final AccountResolveRequest createFromParcel(Parcel parcel) {
        // The returned value bounds the loop below, marking where this object's data ends in the
        // parcel.
        int end = ParcelReader.readObjectHeader(parcel);
        int firstInt = 0;
        Account account = null;
        int secondInt = 0;
        GoogleSignInAccount googleSignInAccount = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast to char keeps only the low 16 bits of the header as the field id, so header
            // 0x00080002 selects field 2.
            switch ((char) readInt) {
                case 1:
                    firstInt = ParcelReader.readInt(readInt, parcel);
                    break;
                case 2:
                    account = (Account) ParcelReader.readParcelable(parcel, readInt, Account.CREATOR);
                    break;
                case 3:
                    secondInt = ParcelReader.readInt(readInt, parcel);
                    break;
                case 4:
                    googleSignInAccount = (GoogleSignInAccount) ParcelReader.readParcelable(parcel, readInt, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped rather than failing, so extra fields do not stop the
                    // read.
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        // The read position is checked against end once the loop finishes.
        ParcelReader.checkEnd(end, parcel);
        return new AccountResolveRequest(firstInt, account, secondInt, googleSignInAccount);
    }

    @Override // android.os.Parcelable.Creator
    public final AccountResolveRequest[] newArray(int size) {
        // Every element of the new array starts as null.
        return new AccountResolveRequest[size];
    }
}
