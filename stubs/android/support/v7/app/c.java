/*
 * Stand-in for the support library's AlertDialog, under the names the app calls: c is the
 * dialog and c.a its Builder, with b(message), a(positive listener), b(negative listener) and
 * a() to create it. The buttons carry the platform's OK and Cancel labels.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {

    c(Context context) {
        super(context);
    }

    public static class a {
        private final Context context;
        private CharSequence message;
        private DialogInterface.OnClickListener positive;
        private DialogInterface.OnClickListener negative;

        public a(Context context) {
            this.context = context;
        }

        public a b(CharSequence message) {
            this.message = message;
            return this;
        }

        public a a(DialogInterface.OnClickListener listener) {
            positive = listener;
            return this;
        }

        public a b(DialogInterface.OnClickListener listener) {
            negative = listener;
            return this;
        }

        public c a() {
            c dialog = new c(context);
            dialog.setMessage(message);
            dialog.setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), positive);
            dialog.setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), negative);
            return dialog;
        }
    }
}
