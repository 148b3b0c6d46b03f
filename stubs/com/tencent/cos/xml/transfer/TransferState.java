// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml.transfer;

/**
 * Three states only; the SDK's enum also has others, such as WAITING, PAUSED and CANCELED.
 */
public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
