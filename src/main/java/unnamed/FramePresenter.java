/*
 * Registers a frame through the FrameManager singleton and reports the outcome to the attached
 * view. The id and name are sent as the frameId and nickname parameters. Completion calls
 * onSuccess and ignores the result string, while failure passes the SDK exception to onError.
 */
package unnamed;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;

import java.util.HashMap;
import java.util.Map;

public class FramePresenter extends BasePresenter<FrameView> {

    public FramePresenter(FrameView view) {
        super(view);
    }

    /**
     * 注册
     */
    public void register(String frameId, String frameName) {
        Map<String, Object> params = new HashMap<>();
        params.put("frameId", frameId);
        params.put("nickname", frameName);
        FrameManager.getInstance().register(params, new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                view.onSuccess();
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.onError(e);
            }
        });
    }
}
