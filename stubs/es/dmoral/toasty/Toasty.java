// Stand-in for es.dmoral.toasty.Toasty (Toasty, not served by any registry): Toasts whose text sits on a
// rounded background in the colour of their kind (info blue, success green, warning amber, error red,
// normal grey). The Toast is made with Toast.makeText and given that coloured view.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static final int INFO = 0xFF3F51B5;
    private static final int SUCCESS = 0xFF388E3C;
    private static final int WARNING = 0xFFFFA900;
    private static final int ERROR = 0xFFD50000;
    private static final int NORMAL = 0xFF353A3E;

    private Toasty() {
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, INFO, Color.WHITE);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, SUCCESS, Color.WHITE);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, WARNING, Color.BLACK);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, ERROR, Color.WHITE);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, NORMAL, Color.WHITE);
    }

    private static Toast custom(Context context, CharSequence message, int duration, int background, int textColor) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        view.setPadding(padH, padV, padH, padV);
        view.setText(message);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(background);
        bg.setCornerRadius(24 * density);
        view.setBackground(bg);
        toast.setView(view);
        return toast;
    }
}
