// Stand-in for a library class that the first commit names only by its obfuscated name: colour
// look-up, handing on to AndroidX's ContextCompat.
package c0.h.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class e {

    private e() {
    }

    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
