// Stand-in for the ad SDK's layout helper: wraps a view centred in a RelativeLayout.
package app.banner;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public final class LayoutHelper {
    public static final List<?> entries = new ArrayList<>();

    public static RelativeLayout wrap(View view, RelativeLayout.LayoutParams params) {
        RelativeLayout layout = new RelativeLayout(view.getContext());
        if (params == null) {
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        layout.addView(view, params);
        return layout;
    }
}
