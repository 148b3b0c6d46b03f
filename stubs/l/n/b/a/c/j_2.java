// Stand-in for the Tencent COS SDK's credential classes (com.tencent.qcloud.core, read here as l.n.b.a), which are not served: only the members this app calls.
package l.n.b.a.c;

/** QCloudLifecycleCredentials: credentials that hold for a time. */
public interface j_2 {
}
