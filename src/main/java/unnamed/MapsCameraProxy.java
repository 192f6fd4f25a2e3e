/*
 * Client side of a Binder interface for map and camera calls. Each method takes a parcel from
 * obtainParcel, writes its arguments in the order the remote side reads them, and sends it under a
 * fixed transaction code. Calls that return a reply go through transactAndRead and recycle the
 * reply parcel once it is read. One-way calls use transactNoResult. Every method declares
 * RemoteException for a failed transaction.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public final class MapsCameraProxy extends RemoteProxy implements CameraDelegate {
   public MapsCameraProxy(IBinder binder, String descriptor) {
      super(binder, descriptor);
   }

   @Override
   public final CameraPosition getCameraPosition() throws RemoteException {
      Parcel reply = this.transactAndRead(1, this.obtainParcel());
      Parcelable.Creator<CameraPosition> creator = CameraPosition.CREATOR;
      int token = ParcelHelper.token;
      Object position;
      // A leading int of 0 means no position was sent, so null is returned. Otherwise the
      // CameraPosition is read through its CREATOR.
      if (reply.readInt() == 0) {
         position = null;
      } else {
         position = (Parcelable)creator.createFromParcel(reply);
      }

      reply.recycle();
      return (CameraPosition)position;
   }

   @Override
   public final boolean hasFeature(MapFeature feature) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      ParcelHelper.writeParcelable(parcel, feature);
      parcel = this.transactAndRead(91, parcel);
      boolean result;
      // The reply holds one int, and any nonzero value means the feature is present.
      if (parcel.readInt() != 0) {
         result = true;
      } else {
         result = false;
      }

      parcel.recycle();
      return result;
   }

   @Override
   public final void setCameraListener(BitmapCallback callback, CameraChangeListener listener) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      ParcelHelper.writeInterface(parcel, callback);
      ParcelHelper.writeInterface(parcel, listener);
      this.transactNoResult(38, parcel);
   }

   @Override
   public final void setMapCallback(MapCallback callback) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      ParcelHelper.writeInterface(parcel, callback);
      this.transactNoResult(4, parcel);
   }

   @Override
   public final void setPaddingTop(int padding) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      // Three zero ints come before the padding, so only the fourth padding value is set and the
      // other three are sent as 0.
      parcel.writeInt(0);
      parcel.writeInt(0);
      parcel.writeInt(0);
      parcel.writeInt(padding);
      this.transactNoResult(39, parcel);
   }

   @Override
   public final void setCameraFocus(BinderStub stub) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      ParcelHelper.writeInterface(parcel, stub);
      this.transactNoResult(97, parcel);
   }

   @Override
   public final TileOverlay addTileOverlay(TileOverlayOptions options) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      ParcelHelper.writeParcelable(parcel, options);
      parcel = this.transactAndRead(11, parcel);
      // The reply carries a binder, which TileOverlayStub.asInterface turns into a TileOverlay.
      TileOverlay overlay = TileOverlayStub.asInterface(parcel.readStrongBinder());
      parcel.recycle();
      return overlay;
   }

   @Override
   public final void setOnCameraIdleListener(MapCallback callback, RemoteStub stub) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      ParcelHelper.writeInterface(parcel, callback);
      // The int 200 sits between the two interfaces and has to stay in that position for the
      // remote side to read the stub correctly.
      parcel.writeInt(200);
      ParcelHelper.writeInterface(parcel, stub);
      this.transactNoResult(7, parcel);
   }
}
