package application;

import android.app.Application;

import app.core.AppContext;
import app.core.AppProperties;

/** Base of the app's Application: sets the global context and the app snapshot the rest of the code reads. */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.appContext = getApplicationContext();
        AppProperties.instance = new AppProperties();
    }
}
