/*
 * Bootstraps the SDK once. init stores the application context, creates AppProperties if none
 * exists, marks the state STARTED and submits InitTask to the background pool. The three
 * Components name PrefStores that are opened only when first requested. The two callback lists are
 * queues whose runnables Queues.drain hands out while emptying them.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

/**
 * SDK bootstrap: sets the global context and properties, opens its PrefStores lazily and runs
 * InitTask once in the background; queued callbacks run when it is done.
 */
public final class Initializer {
  public enum State { NEW, STARTED, INITIALIZED }

  /** A named PrefStore, opened on first use. */
  public static final class Component {
    public final String name;
    public PrefStore store;

    public Component(String name) {
      this.name = name;
    }

    /**
     * Being static synchronized, this locks the Component class, so all stores share one lock and
     * each is opened at most once, even when several threads ask at the same time.
     */
    public static synchronized void init(Component component) {
      if (component.store == null) {
        component.store = PrefStore.open(AppContext.getAppContext(), component.name);
      }
    }

    public static PrefStore forContext(Component component) {
      init(component);
      return component.store;
    }
  }

  public static final class Queues {
    /** Returns the queued runnables and empties the queue. */
    public static ArrayList<Runnable> drain(ArrayList<Runnable> queue) {
      synchronized (queue) {
        // Copying and clearing under the queue's own lock lets callers run the runnables outside
        // it; a runnable added afterwards lands in the next drain.
        ArrayList<Runnable> copy = new ArrayList<>(queue);
        queue.clear();
        return copy;
      }
    }
  }

  public static final Initializer instance = new Initializer();

  public final Component idsStore = new Component("ids");
  public final Component cacheStore = new Component("cache");
  public final Component stateStore = new Component("state");
  public volatile State state = State.NEW;
  public final ArrayList<Runnable> startCallbacks = new ArrayList<>();
  public final ArrayList<Runnable> readyCallbacks = new ArrayList<>();

  /** Called once by the application: sets AppContext and AppProperties, then starts InitTask. */
  public static synchronized void init(Context context) {
    // Every call after the first, whatever context it passes, returns without effect.
    if (instance.state != State.NEW) {
      return;
    }
    // The application context is stored instead of the given one, so a shorter-lived context such
    // as an Activity is not kept.
    AppContext.appContext = context.getApplicationContext();
    if (AppProperties.instance == null) {
      AppProperties.instance = new AppProperties();
    }
    instance.state = State.STARTED;
    CoreExecutors.background.execute(new InitTask(instance));
  }
}
