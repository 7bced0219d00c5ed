package unnamed;

import android.content.Context;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.UploadResultListener;
import com.obralia.aiframesdk.model.UploadResult;

import java.util.List;
import java.util.Map;

/**
 * The app's front to the cloud SDK for frames and uploads.
 */
public class FrameManager {
    public static final FrameManager instance = new FrameManager();

    public static FrameManager getInstance() {
        return instance;
    }

    public void getFrameList(ResultListener<String> listener) {
        AiFrame.getInstance().getFrameList(listener);
    }

    /** Binds the frame {"frameId", "nickname"} to the user. */
    public void register(Map<String, Object> params, ResultListener<String> listener) {
        AiFrame.getInstance().bindFrame(params, listener);
    }

    public void deleteFrame(Long frameId, ResultListener<String> listener) {
        AiFrame.getInstance().unbindFrame(frameId, listener);
    }

    /** Uploads to S3 when the SDK is set up for it, else to OSS, then pushes to the frames. */
    public void uploadFiles(Context context, List<Map<String, Object>> files, List<Long> frameIds,
                            UploadResultListener<UploadResult> listener) {
        if (AiFrame.getInstance().isS3) {
            AiFrame.getInstance().uploadPhotos2S3(context, files, frameIds, listener);
        } else {
            AiFrame.getInstance().uploadPhotos(context, files, frameIds, listener);
        }
    }
}
