package app.presenter;

/**
 * Implemented by BaiduRecognizer. It declares no methods.
 */
public interface RecognitionLoader {
}
