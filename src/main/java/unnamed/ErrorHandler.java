package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * Shows an SDK error to the user: the server's message, or the error code when there is none.
 */
public class ErrorHandler {
    public static void handle(Context context, FrameSdkException e) {
        String message = TextUtils.isEmpty(e.getMessage()) ? "Error " + e.getCode() : e.getMessage();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
