package injection;

import jp.lanrador.telvenex.ui.qrResult.QrResultActivity;

/**
 * BaseQrResultActivity casts its activity component to this and injects itself once.
 */
public interface QrResultActivity_GeneratedInjector {
    void injectQrResultActivity(QrResultActivity qrResultActivity);
}
