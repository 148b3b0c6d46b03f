// Stand-in for the Tencent COS SDK's credential classes (com.tencent.qcloud.core, read here as l.n.b.a), which are not served: only the members this app calls.
package l.n.b.a.c;

/** BasicLifecycleCredentialProvider: gives the credentials a COS service signs its requests with. */
public abstract class b {

    /** fetchNewCredentials. */
    public abstract j_2 c() throws l.n.b.a.d.b;
}
