// Stand-in for the Tencent COS SDK's credential classes (com.tencent.qcloud.core), which are not served: only the members this app calls.
package com.tencent.qcloud.core.common;

/** The credentials could not be had. */
public class QCloudClientException extends Exception {
}
