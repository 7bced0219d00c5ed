package unnamed;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.db.Frame;

import java.util.List;

/**
 * The frame list screen's side of MyFramePresenter: onSuccess after a removal, onRefreshed after a rename.
 */
public interface MyFrameView {
    void onFramesLoaded(List<Frame> frameList);

    void onSuccess();

    void onRefreshed();

    void onError(FrameSdkException e);

    void showErrorRes(int id);
}
