/*
 * Accepts file names ending in ".trace", matched case-sensitively; the directory argument is
 * ignored.
 */
package app.core;

import java.io.File;
import java.io.FilenameFilter;

public final class TraceFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        return name.endsWith(".trace");
    }
}
