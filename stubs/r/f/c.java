// Stand-in for r.f.c, an initialiser of a library that is not known (its one call is c.K(application) at start).
// Nothing is known of what it set up, so this stand-in does nothing.
package r.f;

import android.content.Context;

public final class c {

    private c() {}

    /** The one call of the app, made once at start; does nothing here. */
    public static void K(Context context) {
    }
}
