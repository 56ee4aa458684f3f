// Stand-in for the ad SDK's interstitial screen: a plain house ad with a close button.
package app.banner;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InterstitialScreen extends AppBrainScreen {
    public InterstitialScreen(ScreenHost host) {
        super(host);
    }

    @Override
    public String getName() {
        return "interstitial";
    }

    @Override
    public View createView(Bundle args, Bundle savedInstanceState) {
        return houseView(this, "More apps for you");
    }

    /** A text with a close button that closes the host. */
    static View houseView(final AppBrainScreen screen, String text) {
        LinearLayout layout = new LinearLayout(screen.themedContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        TextView label = new TextView(screen.themedContext);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        layout.addView(label);
        Button close = new Button(screen.themedContext);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.host.close();
            }
        });
        layout.addView(close);
        return layout;
    }
}
