/*
 * Overrides handler creation to use Handler's non-public three-argument constructor with its
 * boolean set to true. Also sets view backgrounds through View.setBackground.
 */
package app.core;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HandlerCompat extends ThemeCompat {

    @Override
    public Handler createHandler(Looper looper) {
        try {
            Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            // No setAccessible call is made, so an inaccessible constructor throws
            // IllegalAccessException, which falls back to a plain Handler, as a missing
            // constructor does.
            return constructor.newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignore) {
            return super.createHandler(looper);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the constructor is rethrown as-is when unchecked, or
            // wrapped in a RuntimeException otherwise.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        }
    }

    @Override
    public void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
