package app.events;

import sqlite.Statement;

/**
 * Pairs a SQL string with a binder that fills that string's placeholders.
 */
public interface QueryBinding {
    String getSql();
    /**
     * Must bind every placeholder that getSql declares.
     */
    void bind(Statement statement);
}
