/*
 * Stand-in for the toast library's call, which no registry here serves: a short plain toast of
 * the text, which the caller then shows.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class a_2 {

    public static Toast a(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
