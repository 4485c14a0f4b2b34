/*
 * Checks three things under Robolectric: when InterstitialHelperBase runs a start action held back
 * by an open ad, how unregisterAudioReceiver removes one receiver's records from the broadcast
 * manager, and that an AudioItem comes back whole from a Parcel. OpenAd fixes every hook to an
 * open, loaded, showable ad, so only the state from getState differs between runs. runsOf then
 * reads one shared counter after each step.
 */
package com.mivorio.dev706007.app808693;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Parcel;
import android.support.v4.content.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An interstitial whose ad is open, in the given state. */
    private static final class OpenAd extends InterstitialHelperBase {
        /**
         * Returned unchanged by getState, so each OpenAd holds one AdState for its whole life.
         */
        final int state;

        OpenAd(int state) {
            this.state = state;
        }

        @Override protected boolean isAdOpen() { return true; }
        @Override protected int getState() { return state; }
        @Override protected void prepareAd() { }
        @Override protected boolean isLoaded() { return true; }
        @Override protected boolean canShow() { return true; }
        @Override protected boolean tryShow(Activity host) { return true; }
    }

    /** Runs the start through an open ad; answers the runs after showInterstitial, finishHide, then finishShow twice. */
    private static int[] runsOf(int state) {
        // A one-element array, because a lambda can only capture effectively final locals but may
        // still change an array's contents.
        final int[] runs = new int[1];
        OpenAd ad = new OpenAd(state);
        // Even with the ad open, showInterstitial must report true; seen[0] is 1 only if the
        // action ran during this call.
        assertTrue(ad.showInterstitial(() -> runs[0]++));
        int[] seen = new int[4];
        seen[0] = runs[0];
        ad.finishHide();
        seen[1] = runs[0];
        ad.finishShow();
        seen[2] = runs[0];
        // The second finishShow shows whether the action can run a second time.
        ad.finishShow();
        seen[3] = runs[0];
        return seen;
    }

    @Test
    public void pendingStartRunsOnceWhenItsStateAllows() {
        // Reading each row: IMMEDIATE and AFTER_REQUEST run inside showInterstitial, ON_SHOW waits
        // past finishHide until the first finishShow, and ON_HIDE runs at finishHide. No count
        // goes past 1.
        assertEquals("[1, 1, 1, 1]", Arrays.toString(runsOf(AdState.IMMEDIATE)));
        assertEquals("[1, 1, 1, 1]", Arrays.toString(runsOf(AdState.AFTER_REQUEST)));
        assertEquals("[0, 0, 1, 1]", Arrays.toString(runsOf(AdState.ON_SHOW)));
        assertEquals("[0, 1, 1, 1]", Arrays.toString(runsOf(AdState.ON_HIDE)));
    }

    @Test
    public void unregisterAudioReceiverDropsOnlyItsRecords() {
        // The maps are filled by hand: receiver is listed under "played" and "paused", other only
        // under "played".
        c manager = new c();
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.AudioServiceReceiver other = new InterstitialHelperBase.AudioServiceReceiver();
        IntentFilter filter = new IntentFilter("played");
        filter.addAction("paused");
        c.a mine = new c.a(filter, receiver);
        c.a theirs = new c.a(new IntentFilter("played"), other);
        manager.a.put(receiver, new ArrayList<>(Arrays.asList(mine)));
        manager.a.put(other, new ArrayList<>(Arrays.asList(theirs)));
        // "played" holds both records, so the test can check that only the receiver's own record
        // is taken out.
        manager.b.put("played", new ArrayList<>(Arrays.asList(mine, theirs)));
        manager.b.put("paused", new ArrayList<>(Arrays.asList(mine)));
        InterstitialHelperBase.localBroadcastManager = manager;
        InterstitialHelperBase.audioReceiver = receiver;

        InterstitialHelperBase.unregisterAudioReceiver();
        assertFalse(manager.a.containsKey(receiver));
        assertEquals(Arrays.asList(theirs), manager.b.get("played"));
        // "paused" held only mine, so its key must go rather than stay with an empty list.
        assertFalse(manager.b.containsKey("paused"));
        // The record that was dropped gets its c flag set, and the other receiver's record keeps
        // its flag clear.
        assertTrue(mine.c);
        assertFalse(theirs.c);
        assertNull(InterstitialHelperBase.audioReceiver);
    }

    @Test
    public void audioItemSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        // The creator reads from a parcel with nothing written to it yet, and the item it builds
        // is then written back with its class name.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        int written = parcel.dataPosition();
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        // The read must stop exactly where the write ended, so writeToParcel and the creator use
        // the same field order.
        assertEquals(written, parcel.dataPosition());
        parcel.recycle();
    }
}
