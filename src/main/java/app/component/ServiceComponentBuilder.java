/*
 * Single-method builder whose build yields a Hilt ActivityRetainedComponent with no inputs set
 * first.
 */
package app.component;

import dagger.hilt.android.components.ActivityRetainedComponent;

public interface ServiceComponentBuilder {
    ActivityRetainedComponent build();
}
