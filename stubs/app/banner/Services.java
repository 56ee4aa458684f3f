// Stand-in for the ad SDK's service registry: hands out the one data server client.
package app.banner;

import app.data.DataClient;

public final class Services {
    public static final DataClient DATA_CLIENT = new DataClient();

    public static DataClient dataClient() {
        return DATA_CLIENT;
    }
}
