// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: only the members this app calls.
package com.tencent.imsdk.v2;

/** A group's profile; the app only holds it. */
public class V2TIMGroupInfo {
}
