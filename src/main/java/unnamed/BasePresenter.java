package unnamed;

/**
 * Base of the presenters: holds the view that receives the results.
 */
public class BasePresenter<V> {
    public V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void attachView(V view) {
        this.view = view;
    }
}
