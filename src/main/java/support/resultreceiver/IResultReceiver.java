/*
 * Binder interface for delivering a result code and an optional Bundle between processes under the
 * descriptor android.support.v4.os.IResultReceiver. Stub is the receiving side: onTransact unpacks
 * transaction 1 and forwards it to ResultReceiver.ReceiverStub.dispatchResult. The cast there
 * means any Stub that handles that transaction must be that subclass. Proxy only wraps a remote
 * IBinder.
 */
package support.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IResultReceiver extends IInterface {
  public static abstract class Stub extends Binder implements IResultReceiver {
    public static final int defaultCode = 0;

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                int resultCode0 = data.readInt();
                // The Bundle follows only when the preceding int is nonzero, matching a 0/1
                // presence flag.
                Bundle resultData0 = 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null;
                ResultReceiver.ReceiverStub stub = (ResultReceiver.ReceiverStub) this;
                stub.dispatchResult(resultCode0, resultData0);
                return true;
            }
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    public Stub() {
      // Registering the descriptor lets queryLocalInterface return this object to callers in the
      // same process.
      attachInterface(this, "android.support.v4.os.IResultReceiver");
    }

    public static class Proxy implements IResultReceiver {
      public IBinder remote;

      @Override
      public IBinder asBinder() {
        return remote;
      }

      public Proxy(IBinder remote) {
        this.remote = remote;
      }
    }
  }
}
