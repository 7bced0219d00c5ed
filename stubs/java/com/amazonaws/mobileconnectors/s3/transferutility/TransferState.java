// Stand-in for the AWS Android SDK's transfer states.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, WAITING_FOR_NETWORK, COMPLETED, FAILED, CANCELED;

    boolean isFinal() {
        return this == COMPLETED || this == FAILED || this == CANCELED;
    }
}
