// Stand-in for a library class that the first commit names only by its obfuscated name: the image
// view that the clock pies extend, handing on to AndroidX's AppCompatImageView.
package c0.b.p;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class v extends AppCompatImageView {

    public v(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
