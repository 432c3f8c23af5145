/*
 * Parcelable handle that lets another process send a result back to this object. Writing it
 * creates a ReceiverStub on first use and writes that stub's binder. Reading it back yields the
 * local IResultReceiver when the binder lives in the same process, or else a Proxy around the
 * remote binder. Results arriving over the binder reach onReceiveResult, which is empty here.
 */
package support.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public class ResultReceiver implements Parcelable {
    public IResultReceiver receiver;
    public static final Parcelable.Creator<ResultReceiver> CREATOR;

    public class ReceiverStub extends IResultReceiver.Stub {
        // Hands a result received over the binder to the enclosing receiver
        void dispatchResult(int resultCode, Bundle resultData) {
            ResultReceiver.this.onReceiveResult(resultCode, resultData);
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Synchronizing keeps concurrent writes from creating two stubs for the same receiver.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ReceiverStub();
            }
            out.writeStrongBinder(receiver.asBinder());
            return;
        }
    }

    public ResultReceiver(Parcel in) {
        IBinder binder = in.readStrongBinder();
        if (binder == null) {
            receiver = null;
        } else {
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // In-process reads get the Stub itself, so results are dispatched directly without a
            // Proxy.
            receiver = local instanceof IResultReceiver ? (IResultReceiver) local : new IResultReceiver.Stub.Proxy(binder);
        }
    }

    public void onReceiveResult(int resultCode, Bundle resultData) {}

    public static class ReceiverCreator implements Creator {
        public Object createFromParcel(Parcel source) {
            return new ResultReceiver(source);
        }

        public Object[] newArray(int size) {
            return new ResultReceiver[size];
        }
    }

    static {
        CREATOR = new ReceiverCreator();
    }
}
