package unnamed;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * What FramePresenter reports to the add-frame screen.
 */
public interface FrameView {
    void onSuccess();

    void onError(FrameSdkException e);
}
