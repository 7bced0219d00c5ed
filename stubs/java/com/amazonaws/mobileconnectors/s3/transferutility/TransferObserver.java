// Stand-in for the AWS Android SDK's transfer observer: state of one transfer, told to its listener.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    private volatile TransferState state = TransferState.WAITING;
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public TransferState getState() {
        return state;
    }

    /** A listener set after the transfer ended is told the final state at once. */
    public synchronized void setTransferListener(TransferListener listener) {
        this.listener = listener;
        if (listener != null && state.isFinal()) {
            listener.onStateChanged(id, state);
        }
    }

    /** Moves to the next state unless the transfer has ended; false when it had. */
    synchronized boolean moveTo(TransferState next) {
        if (state.isFinal()) {
            return false;
        }
        state = next;
        if (listener != null) {
            listener.onStateChanged(id, next);
        }
        return true;
    }

    synchronized void progress(long current, long total) {
        if (listener != null && !state.isFinal()) {
            listener.onProgressChanged(id, current, total);
        }
    }

    synchronized void fail(Exception error) {
        if (state.isFinal()) {
            return;
        }
        if (listener != null) {
            listener.onError(id, error);
        }
        moveTo(TransferState.FAILED);
    }
}
