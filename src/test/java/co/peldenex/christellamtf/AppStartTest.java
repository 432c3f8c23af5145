/*
 * Checks the app's start and two Parcelable helpers under Robolectric. The first two tests build
 * MainActivity and check the start destination: onboarding is shown with Done hidden, and after a
 * recreate and a press of Done no PaperOnboardingFragment is left in the activity's fragment
 * manager. The other two write objects into a Parcel and read them back through their CREATOR with
 * roundTrip. For ResultReceiver, the test also sends a hand-built binder transaction to the copy
 * and checks that it reaches the original.
 */
package co.peldenex.christellamtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.Fragment;

import activityresult.ActivityResult;
import co.peldenex.christellamtf.onboard.OnboardFragment;
import com.ramotion.paperonboarding.PaperOnboardingFragment;
import support.resultreceiver.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsOnboardingWithDoneHiddenOnFirstPage() {
        // setup runs create, start and resume; the idle call then runs the navigation work still
        // queued on the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the current destination.
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof OnboardFragment);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.onboard_done).getVisibility());
    }

    @Test
    public void onboardingSurvivesARotationAndLeavesNoPagerBehind() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity stands in for a rotation: it is destroyed and rebuilt from its
        // saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.onboard_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the activity's own fragment manager is searched, not the nav host's child manager.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            assertFalse(f instanceof PaperOnboardingFragment);
    }

    @Test
    public void activityResultSurvivesParcel() {
        Intent data = new Intent("pick").putExtra("n", 7);
        // -1 is the value of Activity.RESULT_OK.
        ActivityResult back = roundTrip(new ActivityResult(-1, data), ActivityResult.CREATOR);
        assertEquals(-1, back.resultCode);
        assertEquals("pick", back.data.getAction());
        assertEquals(7, back.data.getIntExtra("n", 0));
        // Result data that is null must come back as null.
        assertNull(roundTrip(new ActivityResult(0, null), ActivityResult.CREATOR).data);
    }

    @Test
    public void resultSentThroughParcelledReceiverReachesOnReceiveResult() throws Exception {
        final Bundle[] got = new Bundle[1];
        final int[] code = new int[1];
        ResultReceiver receiver = new ResultReceiver(Parcel.obtain()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                got[0] = resultData;
            }
        };
        // The copy holds only the binder side of the receiver, so results sent through it have to
        // come back to the original's onReceiveResult.
        ResultReceiver parcelled = roundTrip(receiver, ResultReceiver.CREATOR);
        Bundle result = new Bundle();
        result.putString("k", "v");
        Parcel call = Parcel.obtain();
        // Writes the arguments in the order the stub expects: the interface token, result code 5,
        // a 1 meaning a non-null Bundle follows, and then the Bundle itself.
        call.writeInterfaceToken("android.support.v4.os.IResultReceiver");
        call.writeInt(5);
        call.writeInt(1);
        result.writeToParcel(call, 0);
        // Rewinds the parcel, so the receiving side reads from the token on.
        call.setDataPosition(0);
        IBinder binder = parcelled.receiver.asBinder();
        // Transaction code 1 is the interface's first method. FLAG_ONEWAY means no reply is
        // expected, so the reply parcel is null; transact returns true when the binder handled the
        // call.
        assertTrue(binder.transact(1, call, null, IBinder.FLAG_ONEWAY));
        assertEquals(5, code[0]);
        assertEquals("v", got[0].getString("k"));
    }

    private static <T extends android.os.Parcelable> T roundTrip(T value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Without rewinding, createFromParcel would start reading at the end of what was just
        // written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
