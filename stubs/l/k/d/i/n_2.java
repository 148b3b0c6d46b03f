// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package l.k.d.i;

import l.k.d.m.a;

/**
 * Chooses how the parameters of a POST or PUT request are written into its body.
 */
public interface n_2 {

    a getType();
}
