package app.component;

import android.app.Activity;

import h7.a_2;

/**
 * Builder for an activity-scoped component; setActivity can be chained into build.
 */
public interface ActivityComponentBuilder {
    ActivityComponentBuilder setActivity(Activity activity);

    a_2 build();
}
