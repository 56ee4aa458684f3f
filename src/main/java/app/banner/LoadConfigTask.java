/*
 * Runs the config request off the main thread and applies the result on completion. doInBackground
 * sends the request through the DataClient, parses the returned bytes as a ConfigResponse and
 * returns it, or null on failure. onPostExecute then pushes its settings into the RemoteConfig
 * holder.
 */
package app.banner;

import app.core.BackgroundTask;
import app.data.DataClient;
import app.proto.ConfigRequest;
import app.proto.ConfigResponse;
import app.proto.ConfigSettings;
import app.serial.MessageParser;

/**
 * Fetches a ConfigResponse in the background and applies its settings to RemoteConfig.
 */
public final class LoadConfigTask extends BackgroundTask {
    private final ConfigRequest request;

    public LoadConfigTask(final ConfigRequest request) {
        this.request = request;
    }

    @Override
    public Object doInBackground(final Object[] voids) {
        // Stays null when the query returns no bytes or when any step throws; the exception is
        // only printed, and "ai" is passed to query as given.
        ConfigResponse response = null;
        try {
            final DataClient client = Services.dataClient();
            final MessageParser<ConfigResponse> parser = ConfigResponse.DEFAULT_INSTANCE.getParserForType();
            final byte[] bytes = client.query(this.request, "ai");
            response = bytes == null ? null : parser.parseFrom(bytes);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    public void onPostExecute(final Object result) {
        final ConfigResponse response = (ConfigResponse) result;
        // A failed fetch leaves the current remote config unchanged.
        if (response == null) {
            return;
        }

        // Updates only when bit 0 is set. Null settings fall back to the default instance.
        if ((response.bitField0 & 1) == 1) {
            RemoteConfig.RemoteConfigHolder.INSTANCE.update(response.settings == null ? ConfigSettings.DEFAULT_INSTANCE : response.settings);
        }
    }
}
