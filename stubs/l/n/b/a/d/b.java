// Stand-in for the Tencent COS SDK's credential classes (com.tencent.qcloud.core, read here as l.n.b.a), which are not served: only the members this app calls.
package l.n.b.a.d;

/** QCloudClientException: the credentials could not be had. */
public class b extends Exception {
}
