package unnamed;

/**
 * A request callback for String bodies that ignores the URL at start and a cancel.
 */
public abstract class StringRequestCallback implements RequestCallback<String> {

    public abstract void onStart();

    public abstract void onRawResponse(String rawResponse);

    @Override
    public void onStart(String url) {
        onStart();
    }

    @Override
    public void onCancel() {
    }
}
