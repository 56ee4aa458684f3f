// Stand-in for the ad SDK's app popup screen: its views laid out by one of the two layout
// factories (the wide one on large screens; centred in portrait, standard in landscape), framed by
// wrapWithFrame. Texts come from the "title", "text" and "url" arguments.
package app.banner;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiUtils;

public class AppPopupScreen extends AppBrainScreen {
    public AppPopupScreen(ScreenHost host) {
        super(host);
    }

    @Override
    public String getName() {
        return "app_popup";
    }

    @Override
    public View createView(Bundle args, Bundle savedInstanceState) {
        final String url = args.getString("url");
        LayoutViews views = new LayoutViews();
        views.startCorner = text("\u2715");
        views.startCorner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.close();
            }
        });
        views.endCorner = new View(themedContext);
        views.headline = text(args.getString("title"));
        views.title = text(args.getString("text"));
        views.description = text(null);
        views.image = new View(themedContext);
        views.image.setBackgroundColor(Color.LTGRAY);
        views.secondaryTitle = text(null);
        views.secondaryDescription = text(null);
        views.button = text("Install");
        views.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketHelper.open(host.getActivity(), url, 1);
                host.close();
            }
        });
        views.footer = text(null);
        LayoutFactory factory = UiUtils.isLargeScreen(themedContext) ? new WideDialogLayoutFactory() : new DialogLayoutFactory();
        boolean landscape = themedContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        LinearLayout layout = landscape ? factory.createStandardLayout(themedContext, views) : factory.createCenteredLayout(themedContext, views);
        layout.setBackgroundColor(Color.WHITE);
        return wrapWithFrame(layout);
    }

    TextView text(String text) {
        TextView view = new TextView(themedContext);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        return view;
    }

    public interface LayoutFactory {
        LinearLayout createCenteredLayout(ContextThemeWrapper context, LayoutViews views);

        LinearLayout createStandardLayout(ContextThemeWrapper context, LayoutViews views);

        boolean isWideLayout();
    }

    public static final class LayoutViews {
        public View startCorner;
        public View endCorner;
        public View image;
        public View button;
        public TextView headline;
        public TextView title;
        public TextView description;
        public TextView secondaryTitle;
        public TextView secondaryDescription;
        public TextView footer;
    }
}
