/*
 * Binds to the advertising id service in Play services and waits on a latch for the connection
 * callback to hand over its binder. It then makes two raw binder transactions on that binder: the
 * first reply is read as the id string, and the second, sent with an int argument, is read as the
 * limit-ad-tracking flag. The callback thread and the caller share the binder through a
 * one-element array, and the latch makes the callback's write visible before the caller reads it.
 * The service is unbound in a finally block, whether the calls succeed or throw.
 */
package com.callenia.betfrenzy.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads the advertising id from Google Play services' advertising id service. It blocks while it
 * waits for the service, so it must not be called on the main thread.
 */
public class AdvertisingIdClient {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * Bounds the wait for onServiceConnected: if no callback arrives within 10 seconds,
     * getAdvertisingIdInfo throws TimeoutException instead of blocking its thread forever.
     */
    private static final long TIMEOUT_SECONDS = 10;

    public static final class AdInfo {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    /**
     * Throws when Play services is absent, hands back no binder or doesn't answer in time.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // The anonymous ServiceConnection can't assign a local variable, so it writes the binder
        // into slot 0; countDown happens after that write, so a successful await sees it.
        final IBinder[] bound = new IBinder[1];
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        // A false return means nothing was bound, so the method throws here, before the try block,
        // and never calls unbindService for this connection.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services is not available");
        }
        try {
            if (!connected.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new TimeoutException("the advertising id service did not answer");
            }
            // A callback that delivers a null binder still counts the latch down, so this check is
            // what turns that case into an exception.
            if (bound[0] == null) {
                throw new IOException("the advertising id service gave no binder");
            }
            String id = call(bound[0], 1, false).readString();
            // Any nonzero int in the second reply counts as limited; for example 1 gives true and
            // 0 gives false.
            boolean limited = call(bound[0], 2, true).readInt() != 0;
            return new AdInfo(id, limited);
        } finally {
            context.unbindService(connection);
        }
    }

    /**
     * Writes the interface token first because the receiving side checks it, then adds the int 1
     * only when withArgument is set. readException throws if the reply carries an exception
     * header; otherwise it leaves the reply positioned at the payload, ready for the caller to
     * read. Only the outgoing parcel is recycled here, because the reply is handed back to the
     * caller.
     */
    private static Parcel call(IBinder binder, int code, boolean withArgument) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (withArgument) {
                data.writeInt(1);
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } finally {
            data.recycle();
        }
    }
}
