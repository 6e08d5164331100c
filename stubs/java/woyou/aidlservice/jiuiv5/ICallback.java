/*
 * The nested Stub lacks the asInterface and onTransact an AIDL-generated Stub has, so a callback
 * reaches the service only as an in-process object.
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the callback interface of SUNMI's printer service (a device service not served
 * here; a plain stand-in, not a rebuild). The app implements Stub; the service tells it how a
 * command went. Only in-process binders are supported: no Binder transactions are defined.
 */
public interface ICallback extends IInterface {

    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    /**
     * The app's side of the callback.
     */
    abstract class Stub extends Binder implements ICallback {

        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.ICallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
