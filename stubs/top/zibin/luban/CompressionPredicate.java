// Stand-in for the Luban library (top.zibin.luban), which is not served: only the members this app calls.
package top.zibin.luban;

/** Tells whether a path is to be compressed; the others are handed back as they are. */
public interface CompressionPredicate {

    boolean apply(String path);
}
