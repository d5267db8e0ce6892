/*
 * Builder contract: setActivity returns the builder so the call can be chained, then build yields
 * a Hilt ActivityComponent.
 */
package app.component;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;

public interface ActivityComponentBuilder {
    ActivityComponentBuilder setActivity(Activity activity);

    ActivityComponent build();
}
