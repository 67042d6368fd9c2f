/*
 * Defines a Binder interface for a download service, with a stub for the receiving side and a
 * proxy for callers in other processes. A caller passes the service's IBinder to asInterface.
 * Within the same process it gets the local stub, and otherwise it gets a proxy. The proxy packs
 * arguments into a Parcel, tags them with the descriptor and a transaction code, and sends them
 * with a blocking transact call. On the receiving side, onTransact checks the descriptor, reads
 * the arguments back in the same order, and calls the stub's abstract methods.
 */
package com.evmeto.xl.douyutv.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DouyuDownService2 extends IInterface {


    /**
     * The second argument is sent as a plain int flag and the third as a string. The stub reads
     * that string into a local it calls pkgName.
     */
    void startDownload(String url, int silend, String path) throws RemoteException;

    void reportProgress(int state, long totalSize, boolean isFinished, float percent, double speed, String path) throws RemoteException;

    abstract class DouyuDownServiceStub extends Binder implements DouyuDownService2 {
        /**
         * Both sides must use the same descriptor string. It is the key that queryLocalInterface
         * matches and the token that enforceInterface checks, so a mismatch makes every call fail.
         */
        private static final String DESCRIPTOR = "com.evmeto.xl.douyutv.framework.IDouyuDownService";
        /**
         * Proxy and stub must use the same codes: reportProgress is 1 and startDownload is 2. Both
         * are above Binder's first user code, as a switch case has to be.
         */
        static final int TRANSACTION_reportProgress = 1;
        static final int TRANSACTION_startDownload = 2;

        public DouyuDownServiceStub() {
            // Registers this object under the descriptor so that queryLocalInterface on this
            // binder returns it. That lets asInterface skip marshalling for callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);

        }

        public static DouyuDownService2 asInterface(IBinder iBinder) {
            // A null binder, for example from a service that is not yet connected, gives null
            // rather than a proxy.
            if (iBinder == null) return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof DouyuDownService2) {
                return (DouyuDownService2) iInterface;
            } else {
                return new DouyuDownServiceProxy(iBinder);
            }
        }

        public static DouyuDownService2 getDefaultImpl() {
            return DouyuDownServiceProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The system asks for the interface name with this code, and the stub replies with
                // the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_reportProgress:
                    // Throws SecurityException when the caller's token is not this descriptor. The
                    // reads below must match the proxy's write order: int, long, an int holding
                    // the boolean (non-zero means true), float, double, string.
                    data.enforceInterface(DESCRIPTOR);
                    int state = data.readInt();
                    long totalSize = data.readLong();
                    boolean isFinished = data.readInt() != 0;
                    float percent = data.readFloat();
                    double speed = data.readDouble();
                    String msg = data.readString();
                    reportProgress(state, totalSize, isFinished, percent, speed, msg);
                    // Marks the reply as successful. The proxy's readException then returns
                    // normally.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_startDownload:
                    // Reads the arguments in the proxy's write order: string, int, string.
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    int extras = data.readInt();
                    String pkgName = data.readString();
                    startDownload(url, extras, pkgName);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class DouyuDownServiceProxy implements DouyuDownService2 {

            /**
             * Fallback used when transact reports that the code was not handled. It is consulted
             * only when something has assigned it.
             */
            public static DouyuDownService2 sDefaultImpl;
            private IBinder mRemote;


            DouyuDownServiceProxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public void startDownload(String url, int silend, String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The interface token must come first, because the stub's enforceInterface
                    // reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeInt(silend);
                    _data.writeString(pkgName);
                    // With flags 0 the call blocks until the remote side replies. A false result
                    // means the remote did not handle the code; if a fallback is set the call is
                    // sent there instead, and otherwise the empty reply goes on to readException.
                    if (!mRemote.transact(TRANSACTION_startDownload, _data, _reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().startDownload(url, silend, pkgName);
                        return;
                    }

                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // The finally block returns both pooled parcels even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void reportProgress(int state, long totalSize, boolean isFinished, float percent, double speed, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    _data.writeLong(totalSize);
                    // Parcel has no boolean write here, so true is sent as 1 and false as 0. The
                    // stub treats any non-zero value as true.
                    _data.writeInt(isFinished ? 1 : 0);
                    _data.writeFloat(percent);
                    _data.writeDouble(speed);
                    _data.writeString(msg);
                    if (!mRemote.transact(TRANSACTION_reportProgress, _data, _reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().reportProgress(state, totalSize, isFinished, percent, speed, msg);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
