package library.toast.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the styled toast library the app was built with (not served by any registry): each
 * kind shows a plain Toast with the message; a plain Toast has no icon, so withIcon changes nothing.
 */
public final class ToastHelper {

    /**
     * All three kinds give the same unstyled Toast, and none is shown until the caller calls
     * show().
     */
    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return info(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return success(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return error(context, message, duration);
    }
}
