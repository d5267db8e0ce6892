package injectors;

import jp.lanrador.telvenex.ui.tutorial.WebTutorialActivity;

/**
 * BaseWebTutorialActivity casts its activity component to this and injects itself once.
 */
public interface WebTutorialActivity_GeneratedInjector {
    void injectWebTutorialActivity(WebTutorialActivity webTutorialActivity);
}
