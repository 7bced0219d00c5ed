// Stand-in for the AWS Android SDK's network-loss handler: one per process, keeps the app context.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

public class TransferNetworkLossHandler {
    private static TransferNetworkLossHandler instance;

    public final Context context;

    private TransferNetworkLossHandler(Context context) {
        this.context = context;
    }

    public static synchronized TransferNetworkLossHandler getInstance(Context context) {
        if (instance == null) {
            instance = new TransferNetworkLossHandler(context.getApplicationContext());
        }
        return instance;
    }
}
