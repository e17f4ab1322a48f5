// Stand-in for a library class that the first commit names only by its obfuscated name: drawable
// look-up, handing on to AndroidX's AppCompatResources.
package c0.b.l.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public final class b {

    private b() {
    }

    public static Drawable c(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
