package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the Toasty toast library, which no registry here serves: each call returns a
 * plain Toast with the given text and duration, coloured by its kind.
 */
public class Toasty {

    private static final int ERROR = Color.parseColor("#C62828");
    private static final int WARNING = Color.parseColor("#E65100");
    private static final int SUCCESS = Color.parseColor("#2E7D32");
    private static final int NORMAL = Color.parseColor("#37474F");

    /**
     * withIcon is ignored here and below; the library shows its icon when true.
     */
    public static Toast error(Context context, int message, int duration, boolean withIcon) {
        return error(context, context.getString(message), duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, ERROR);
    }

    public static Toast warning(Context context, int message, int duration, boolean withIcon) {
        return make(context, context.getString(message), duration, WARNING);
    }

    public static Toast success(Context context, int message, int duration, boolean withIcon) {
        return make(context, context.getString(message), duration, SUCCESS);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return make(context, message, duration, NORMAL);
    }

    private static Toast make(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        // Text toasts have no view for apps targeting Android 11 or later, leaving them
        // uncoloured.
        if (view != null) {
            view.setBackgroundColor(color);
            TextView text = view.findViewById(android.R.id.message);
            if (text != null)
                text.setTextColor(Color.WHITE);
        }
        return toast;
    }
}
