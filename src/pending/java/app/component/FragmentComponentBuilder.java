package app.component;

import androidx.fragment.app.Fragment;

import h7.c_2;

/**
 * Builder for a fragment-scoped component; setFragment can be chained into build.
 */
public interface FragmentComponentBuilder {
    FragmentComponentBuilder setFragment(Fragment fragment);

    c_2 build();
}
