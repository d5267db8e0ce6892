/*
 * Reports a request's outcome, either a result string or an ErrorCode.
 */
package beacon.util;

/**
 * 结果回调
 */
public interface ResultCallback {
    void onResult(String result);

    void onError(ErrorCode error);
}
