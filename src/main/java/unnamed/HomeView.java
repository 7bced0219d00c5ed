package unnamed;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.db.Frame;

import java.util.List;

/**
 * What LocalMediaPresenter reports to the home screen.
 */
public interface HomeView {
    void onCompressProgress(int compressProgress);

    void onFramesLoaded(List<Frame> frames);

    void showErrorRes(int id);

    void onMediaRefreshed();

    void onError(String message);

    /** A frame was deleted. */
    void onFrameDeleted();

    /** Deleting a frame failed. */
    void onDeleteFailed(FrameSdkException e);
}
