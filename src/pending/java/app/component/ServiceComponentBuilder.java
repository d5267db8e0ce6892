package app.component;

import h7.b_2;

/**
 * Builder for a service-scoped component; it takes no inputs before build.
 */
public interface ServiceComponentBuilder {
    b_2 build();
}
