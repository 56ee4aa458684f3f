/*
 * Exposes the SCMView attribute array under a shorter name.
 */
package styles;

import com.zalnonex.camerafx2.R;

public final class Styleables {

    /** Index 0: the slot's key suffix (scmpconf_&lt;v&gt;, scmset_&lt;v&gt;). */
    public static final int[] SCM_VIEW = R.styleable.SCMView;
}
