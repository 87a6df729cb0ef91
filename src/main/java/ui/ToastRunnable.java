package ui;

import android.content.Context;
import android.widget.Toast;

/** Shows a text as a toast; run it on the UI thread. duration is Toast.LENGTH_SHORT or LENGTH_LONG. */
public final class ToastRunnable implements Runnable {
    /**
     * Held by reference, so the runnable keeps the context alive until it has run.
     */
    public final Context context;
    public final String text;
    public final int duration;

    public ToastRunnable(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, duration).show();
    }
}
