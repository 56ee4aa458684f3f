/*
 * Defines only the two-argument constructor that layout inflation calls, so the view can be
 * declared in XML but not built in code from a context alone.
 */
package cmn;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The image view the effect views use in their layouts. */
public class CompatImageView extends AppCompatImageView {
    public CompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
