/*
 * Stand-in for the Toasty toast library, which no registry here serves: its normal toast is a
 * short plain toast of the text, which the caller then shows.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast normal(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
