package com.evmeto.tv.android.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the update download service: other processes ask it for a download and
 * hear its progress.
 */
public interface DownloadListener extends IInterface {

    void updateProgress(int id, long start, boolean status, float speed, double progress, String message) throws RemoteException;

    void requestDownload(String url, int md5, String type) throws RemoteException;

    /** The service side: unpacks each call from its parcel. */
    abstract class Stub extends Binder implements DownloadListener {

        private static final String DESCRIPTOR = "com.evmeto.tv.android.framework.DownloadListener";
        static final int TRANSACTION_updateProgress = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_requestDownload = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_updateProgress:
                    data.enforceInterface(DESCRIPTOR);
                    updateProgress(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestDownload:
                    data.enforceInterface(DESCRIPTOR);
                    requestDownload(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
