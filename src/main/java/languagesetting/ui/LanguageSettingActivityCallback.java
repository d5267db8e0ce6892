package languagesetting.ui;

import jp.lanrador.telvenex.ui.languageSetting.LanguageSettingActivity;

/**
 * Hands the LanguageSettingActivity to the implementer.
 */
public interface LanguageSettingActivityCallback {
    void bindActivity(LanguageSettingActivity parent);
}
