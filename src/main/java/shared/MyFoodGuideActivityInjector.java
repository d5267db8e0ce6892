package shared;

import jp.lanrador.telvenex.ui.myFoodGuide.MyFoodGuideActivity;

/**
 * MyFoodGuideBaseActivity casts its activity component to this and injects itself once.
 */
public interface MyFoodGuideActivityInjector {
    void injectMyFoodGuideActivity(MyFoodGuideActivity myFoodGuideActivity);
}
