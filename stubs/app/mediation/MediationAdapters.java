// Stand-in for the ad SDK's per-network banner adapters. Only the SDK's own house network is here:
// its banner is a plain text view naming the ad unit.
package app.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.api.AdId;

public final class MediationAdapters {
    public interface Adapter {
        View createView(Context context, AdId adUnit);

        void onPause();

        void onResume();

        void onDestroy();
    }

    public static final class AdapterHolder {
        public final String network;
        public final Adapter adapter;
        public boolean destroyed;

        public AdapterHolder(String network, Adapter adapter) {
            this.network = network;
            this.adapter = adapter;
        }

        public void destroy() {
            destroyed = true;
            adapter.onDestroy();
        }
    }

    public static final class HouseAdapter implements Adapter {
        public boolean paused;

        @Override
        public View createView(Context context, AdId adUnit) {
            TextView view = new TextView(context);
            view.setText("Ad " + (adUnit == null ? "" : adUnit.toString()));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.LTGRAY);
            return view;
        }

        @Override
        public void onPause() {
            paused = true;
        }

        @Override
        public void onResume() {
            paused = false;
        }

        @Override
        public void onDestroy() {
        }
    }
}
