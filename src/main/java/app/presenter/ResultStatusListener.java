package app.presenter;

/**
 * Implemented by ResultStatusPresenter. It declares no methods.
 */
public interface ResultStatusListener {
}
