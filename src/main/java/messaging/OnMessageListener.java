package messaging;

import android.os.Bundle;

/**
 * Takes the push payloads that arrive while the app is in front: BaseActivity implements it and
 * registers itself with MessageDispatcher while resumed.
 */
public interface OnMessageListener {

    void onCookCompletion(Bundle args);

    void onMessageFromShop(Bundle args);
}
