/*
 * Runs under Robolectric and checks three classes against real Parcel, Binder and PackageManager
 * behaviour. x is written to a Parcel and read back through its CREATOR, once from writeToParcel
 * and once from an object built by hand with SafeParcelWriter. The anonymous s answers each flag
 * call with a value made from its arguments, and call drives it through transact. Each assertion
 * therefore checks that arguments and results crossed the Parcel intact. p is checked against this
 * app's own uid, package name and a permission granted through the shadow application.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesPartsTest {

    private static final String PACKAGE = "com.renvatec.cdms";

    @Test
    public void xSurvivesParcel() {
        Parcel parcel = Parcel.obtain();
        new x(7, "abc").writeToParcel(parcel, 0);
        // The Parcel must be rewound after writing, or the read would start at its end.
        parcel.setDataPosition(0);
        assertEquals("7:abc", x.CREATOR.createFromParcel(parcel).toString());
        // an unknown field id is skipped, and a missing string stays null
        parcel = Parcel.obtain();
        // beginObjectHeader returns the position that finishObjectHeader needs in order to write
        // the object's length once the fields are in.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 9 is written first, so the read has to skip it before it reaches field 1.
        SafeParcelWriter.writeString(parcel, 9, "skipped", false);
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        assertEquals(new x(3, null), x.CREATOR.createFromParcel(parcel));
    }

    /**
     * Written by the provider's init, so the test can see which object arrived through the Binder.
     */
    private Object initialized;

    /**
     * Every answer depends on all its arguments, so a value read from the wrong place or in the
     * wrong order gives a wrong result.
     */
    private final s provider = new s() {
        @Override
        public void init(IObjectWrapper context) {
            initialized = ObjectWrapper.unwrap(context);
        }

        @Override
        public boolean getBooleanFlagValue(String name, boolean defaultValue, int source) {
            return !defaultValue;
        }

        @Override
        public int getIntFlagValue(String name, int defaultValue, int source) {
            return defaultValue + source;
        }

        @Override
        public long getLongFlagValue(String name, long defaultValue, int source) {
            return defaultValue * source;
        }

        @Override
        public String getStringFlagValue(String name, String defaultValue, int source) {
            return name + defaultValue + source;
        }
    };

    /** Sends code with the interface token and args; returns the reply past its exception marker. */
    private Parcel call(int code, boolean handled, Consumer<Parcel> args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.flags.IFlagProvider");
        args.accept(data);
        // transact returns whether the code was handled. Only a handled call writes the exception
        // marker that readException consumes before the result.
        assertEquals(handled, provider.transact(code, data, reply, 0));
        if (handled) {
            reply.readException();
        }
        return reply;
    }

    @Test
    public void sAnswersCodesOneToFive() throws RemoteException {
        assertSame(provider, s.asInterface(provider));
        call(1, true, data -> data.writeStrongBinder(ObjectWrapper.wrap("context").asBinder()));
        assertEquals("context", initialized);
        // The default is sent as 1 and the provider flips it, so false comes back.
        assertFalse(hx.a(call(2, true, data -> { data.writeString("f"); data.writeInt(1); data.writeInt(0); })));
        // Default 5 plus source 2 gives 7.
        assertEquals(7, call(3, true, data -> { data.writeString("f"); data.writeInt(5); data.writeInt(2); }).readInt());
        // 1L << 33 times source 3 is 3L << 33, beyond the int range.
        assertEquals(3L << 33, call(4, true, data -> { data.writeString("f"); data.writeLong(1L << 33); data.writeInt(3); }).readLong());
        // Name "f", default "d" and source 4 join to "fd4".
        assertEquals("fd4", call(5, true, data -> { data.writeString("f"); data.writeString("d"); data.writeInt(4); }).readString());
        // Code 6 is not answered: transact returns false and the reply stays empty.
        assertEquals(0, call(6, false, data -> data.writeString("f")).dataSize());
    }

    @Test
    public void pChecksThisPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        p checks = new p(app);
        int uid = Process.myUid();
        assertTrue(Arrays.asList(checks.a(uid)).contains(PACKAGE));
        assertTrue(checks.a(uid, PACKAGE));
        assertFalse(checks.a(uid, "com.example.other"));
        assertFalse(checks.a());
        assertEquals(PACKAGE, checks.b(PACKAGE, 0).packageName);
        String permission = PACKAGE + ".permission.TEST";
        // The permission reads as denied until the shadow application grants it.
        assertEquals(PackageManager.PERMISSION_DENIED, checks.a(permission));
        Shadows.shadowOf(app).grantPermissions(permission);
        assertEquals(PackageManager.PERMISSION_GRANTED, checks.a(permission));
    }
}
