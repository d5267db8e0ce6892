/*
 * Receives an upload's success flag, its adjusted server time or null, and the HTTP status.
 */
package logupload;

/** 送信結果コールバック */
public interface PostCallback {

  public void onResult(boolean success, String curDt, int result);
}
