/*
 * The global context is set first so that code reached later, such as ExceptionReporter.directory,
 * can use it. The crash handler is installed before Initializer.init, so an uncaught failure
 * during init already gets a trace.
 */
package application;

import android.app.Application;

import app.core.AppContext;
import app.core.AppProperties;
import app.core.Initializer;
import cmn.ExceptionReporter;

/**
 * Base of the app's Application: sets the global context and the app snapshot, installs the crash handler and
 * starts the SDK's init task.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.appContext = getApplicationContext();
        AppProperties.instance = new AppProperties();
        ExceptionReporter.install();
        Initializer.init(this);
    }
}
