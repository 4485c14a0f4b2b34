/*
 * Base class for interstitial-ad helpers. Subclasses report the ad's state and whether it is open,
 * and this class holds one pending Runnable. Depending on getState(), that Runnable runs
 * immediately, when the ad is already closed, or later from finishShow or finishHide, and it is
 * cleared after it runs so it runs at most once. Static fields hold shared audio state: the
 * receiver captures a playback item on a Paused broadcast while awaitingAudioItem is set, and
 * unregisterAudioReceiver removes that receiver from the local broadcast manager.
 */
package com.mivorio.dev706007.app808693;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public abstract class InterstitialHelperBase {
    boolean ready = true;
    /**
     * Set by showInterstitial and nulled after running, so repeated finish calls do not run it
     * again.
     */
    private Runnable pendingAction;
    static Context appContext;

    static android.support.v4.content.c localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    static AudioItem pendingAudioItem;
    /**
     * One-shot flag; the first Paused broadcast stores its item and clears the flag.
     */
    static boolean awaitingAudioItem;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String stateString = intent.getStringExtra("");
                // Enum.valueOf throws when the extra is missing or names no PlaybackState.
                AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(stateString);
                switch (state) {
                    case Stopped:
                    case Preparing:
                    case Playing:
                        break;
                    case Paused:
                        if (awaitingAudioItem) {
                            pendingAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Works under the lock on the manager's a field. It removes the receiver's records from
     * manager.a and marks each one. For every action of each record, it drops the matching entries
     * from manager.b and removes the action's key once its list is empty. Lists are walked
     * backwards so removals do not shift unvisited indices. audioReceiver is nulled even after a
     * logged failure, so a second call does nothing.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                // Remove the receiver's records from the local broadcast manager
                android.support.v4.content.c manager = localBroadcastManager;
                AudioServiceReceiver receiver = audioReceiver;
                synchronized (manager.a) {
                    ArrayList<android.support.v4.content.c.a> records = manager.a.remove(receiver);
                    if (records != null) {
                        for (int i = records.size() - 1; i >= 0; i--) {
                            android.support.v4.content.c.a record = records.get(i);
                            record.c = true;
                            for (int j = 0; j < record.a.countActions(); j++) {
                                String action = record.a.getAction(j);
                                ArrayList<android.support.v4.content.c.a> actionRecords = manager.b.get(action);
                                if (actionRecords != null) {
                                    for (int k = actionRecords.size() - 1; k >= 0; k--) {
                                        android.support.v4.content.c.a actionRecord = actionRecords.get(k);
                                        if (actionRecord.b == receiver) {
                                            actionRecord.c = true;
                                            actionRecords.remove(k);
                                        }
                                    }
                                    if (actionRecords.size() <= 0) {
                                        manager.b.remove(action);
                                    }
                                }
                            }
                        }
                    }
                }
            }  catch (IllegalArgumentException ex) {
                // Log error and do nothing
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Stores the action, then decides when it runs. In the IMMEDIATE state it runs at once. If the
     * ad is not opening, or the state is AFTER_REQUEST, it runs now; when it has already run, the
     * second run call does nothing but AdLoader.resume is called again. Otherwise it waits for
     * finishShow or finishHide. A true result means an ad is open.
     */
    public final boolean showInterstitial(Runnable action) {
        pendingAction = action;
        if (getState() == AdState.IMMEDIATE) {
            runPendingAction();
            AdLoader.resume();
        }
        boolean adOpening = isAdOpen();
        if (!adOpening || getState() == AdState.AFTER_REQUEST) {
            runPendingAction();
            AdLoader.resume();
        }
        return (adOpening);
    }

    protected abstract boolean isAdOpen();

    protected abstract int getState();

    protected abstract void prepareAd();

    protected abstract boolean isLoaded();

    protected abstract boolean canShow();

    protected abstract boolean tryShow(Activity host);

    protected void onDismissed() {
    }

    protected final void finishShow() {
        // finishShow runs the action in the ON_SHOW or ON_HIDE state, while finishHide runs it
        // only in ON_HIDE; both always resume AdLoader.
        if (getState() == AdState.ON_SHOW || getState() == AdState.ON_HIDE) {
            runPendingAction();
        }
        AdLoader.resume();
    }

    protected final void finishHide() {
        if (getState() == AdState.ON_HIDE) {
            runPendingAction();
        }
        AdLoader.resume();
    }

}
