/*
 * Stand-in for the support library's local broadcast manager records, under the names the app
 * reads: a maps each receiver to its records, b maps each action to the records that listen for
 * it. A record (c.a) holds its filter (a), its receiver (b) and whether it is dead (c).
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

public final class c {

    public final HashMap<BroadcastReceiver, ArrayList<a>> a = new HashMap<>();
    public final HashMap<String, ArrayList<a>> b = new HashMap<>();

    public static final class a {
        public final IntentFilter a;
        public final BroadcastReceiver b;
        public boolean c;

        public a(IntentFilter filter, BroadcastReceiver receiver) {
            this.a = filter;
            this.b = receiver;
        }
    }
}
