// Stand-in for an unknown dialog library, kept under the obfuscated name its one caller uses (d.d.a.a.a with
// Builder a_2): a plain dialog showing a message. a_2(activity).e(message).d() builds it; o1() shows it.
package d.d.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

public class a extends Dialog {
    private a(Activity activity, CharSequence message) {
        super(activity);
        TextView text = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(message);
        setContentView(text);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.TOP);
        }
    }

    public void o1() {
        show();
    }

    public static class a_2 {
        private final Activity activity;
        private CharSequence message;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        public a_2 e(CharSequence message) {
            this.message = message;
            return this;
        }

        public a d() {
            return new a(activity, message);
        }
    }
}
