package di;

import jp.lanrador.telvenex.ui.account.AccountActivity;

/**
 * AccountBaseActivity casts its activity component to this and injects itself once.
 */
public interface AccountActivityInjector {
    void inject(AccountActivity accountActivity);
}
