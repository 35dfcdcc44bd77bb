/*
 * Checks what a launch puts in Tools.gaId. When an advertising id service answers with tracking
 * not limited, gaId is the id it returns; when no service exists, or tracking is limited, gaId is
 * "aid_" plus the Android id. playServices registers a Binder under the gms package that answers
 * the two transactions AdvertisingIdClient makes.
 */
package com.callenia.betfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;
import android.provider.Settings;

import com.callenia.betfrenzy.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The test plays Play services' advertising id service, or its absence. */
public class DeviceIdTest extends AppHarness {
    @Before
    public void androidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    private static void playServices(String id, boolean limited) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // enforceInterface rejects the transaction unless the client wrote the
                        // same token first, so these tests also check the descriptor
                        // AdvertisingIdClient sends.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        if (code == 1) {
                            reply.writeString(id);
                        } else {
                            // Reports limited only when the caller sent the int 1 and the test
                            // asked for limited; AdvertisingIdClient.call writes exactly that int
                            // for code 2.
                            reply.writeInt(data.readInt() == 1 && limited ? 1 : 0);
                        }
                        return true;
                    }
                });
    }

    @Test
    public void theAdvertisingIdIsTheDeviceId() throws Exception {
        playServices("38400000-8cf0-11bd-b23e-10b96e40000d", false);
        launch();
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", Tools.gaId);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", Tools.GetDeviceID());
    }

    @Test
    public void withoutPlayServicesOrWithLimitedTrackingTheAndroidIdStandsIn() throws Exception {
        launch();
        assertEquals("aid_a1b2c3", Tools.gaId);
        assertEquals("a1b2c3", Tools.GetDeviceID());

        // newInstall resets gaId to empty; without it, launch's wait for a non-empty gaId would
        // return at once with the previous launch's value.
        newInstall();
        playServices("38400000-8cf0-11bd-b23e-10b96e40000d", true);
        launch();
        assertEquals("aid_a1b2c3", Tools.gaId);
    }

    @Test
    public void onlyARealAdvertisingIdIsLegal() {
        for (String id : new String[]{"", "00000000-0000-0000-0000-000000000000", "aid_a1b2c3"}) {
            Tools.gaId = id;
            assertFalse(id, Tools.isLegalGaId());
        }
        Tools.gaId = "38400000-8cf0-11bd-b23e-10b96e40000d";
        assertTrue(Tools.isLegalGaId());
    }
}
