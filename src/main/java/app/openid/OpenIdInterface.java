/*
 * Binder client for a remote open-ID service: Stub.asInterface wraps a service binder, and
 * Proxy.getOpenId marshals three strings into one transaction and reads back one string.
 */
package app.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {

    abstract class Stub extends Binder implements OpenIdInterface {

        /**
         * Returns null for a null binder. If the binder lives in this process and implements this
         * interface, returns that local object; otherwise returns a Proxy around the binder.
         */
        public static OpenIdInterface asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // Uses the same descriptor that getOpenId writes as its interface token.
            IInterface iin = obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iin != null && (iin instanceof OpenIdInterface))
                return (OpenIdInterface) iin;
            return new Stub.Proxy(obj);
        }

        public static class Proxy implements OpenIdInterface {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token, then appId, signExtra and nonce in that order, and sends
             * transaction code 1 with flags 0, so the call blocks until the reply. readException
             * rethrows any error the service reported before the string is read, and both parcels
             * are recycled even on failure.
             */
            public String getOpenId(String appId, String signExtra, String nonce) throws RemoteException {
                Parcel dat = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    dat.writeInterfaceToken("com.heytap.openid.IOpenID");
                    dat.writeString(appId);
                    dat.writeString(signExtra);
                    dat.writeString(nonce);
                    this.remote.transact(1, dat, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    dat.recycle();
                }
            }
        }
    }

}
