/*
 * Reads the user's frames from the local database and unbinds or renames them through the cloud
 * SDK. The database changes only after the SDK reports success, so local records follow the
 * server. Results reach MyFrameView: onSuccess after an unbind, onRefreshed after a rename,
 * onError on any SDK failure.
 */
package unnamed;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.Frame;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's frames as FrameService stores them, and their removal and renaming.
 */
public class MyFramePresenter extends BasePresenter<MyFrameView> {

    public MyFramePresenter(MyFrameView view) {
        super(view);
    }

    /** userId is the login e-mail. */
    public void getFrameList(String userId) {
        // The user record is looked up by that e-mail first and handed straight to the frame
        // query.
        view.onFramesLoaded(DBManager.getInstance().getFrameList(DBManager.getInstance().queryUser(userId)));
    }

    public void unbindFrame(final Frame frame) {
        FrameManager.getInstance().deleteFrame(frame.getFrameId(), new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                // The local row is removed only after the server unbinds the frame, so a failed
                // call leaves it listed.
                DBManager.getInstance().deleteFrame(frame);
                view.onSuccess();
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.onError(e);
            }
        });
    }

    public void renameFrame(final Frame frame, final String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", name);
        AiFrame.getInstance().renameFrame(frame.getFrameId(), params, new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                // The caller's own Frame object is renamed in place before it is saved, so lists
                // holding it show the new name.
                frame.setNickname(name);
                DBManager.getInstance().insertOrUpdateFrame(frame);
                view.onRefreshed();
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.onError(e);
            }
        });
    }
}
