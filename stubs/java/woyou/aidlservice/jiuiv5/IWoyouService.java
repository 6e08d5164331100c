/*
 * Declares only the calls the app uses, far fewer than the SUNMI service offers.
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the interface of SUNMI's printer service (a device service not served here; a plain
 * stand-in, not a rebuild), with only the calls that the app's AidlUtil makes. The service is
 * bound with an Intent of package {@link #SERVICE_PACKAGE} and action {@link #SERVICE_ACTION};
 * the binder it hands back must be an in-process {@link Stub} (e.g. {@link StandInWoyouService}),
 * since no Binder transactions are defined.
 */
public interface IWoyouService extends IInterface {

    String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    void printerInit(ICallback callback) throws RemoteException;

    String getPrinterSerialNo() throws RemoteException;

    String getPrinterModal() throws RemoteException;

    String getPrinterVersion() throws RemoteException;

    /** Starts a buffered job; clean drops what an earlier unfinished job left. */
    void enterPrinterBuffer(boolean clean) throws RemoteException;

    /** Ends the buffered job: prints it when commit is true, then tells the callback. */
    void exitPrinterBufferWithCallback(boolean commit, ICallback callback) throws RemoteException;

    /** 0 left, 1 centre, 2 right. */
    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) throws RemoteException;

    void lineWrap(int lines, ICallback callback) throws RemoteException;

    /**
     * The service's side.
     */
    abstract class Stub extends Binder implements IWoyouService {

        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder, or null when the binder is null or not an in-process Stub.
         */
        public static IWoyouService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process answers queryLocalInterface with null, so asInterface
            // returns null where an AIDL-generated Stub would wrap it in a proxy.
            return local instanceof IWoyouService ? (IWoyouService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
