/*
 * Builder contract: setFragment returns the builder so the call can be chained before build yields
 * a Hilt FragmentComponent.
 */
package app.component;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;

public interface FragmentComponentBuilder {
    FragmentComponentBuilder setFragment(Fragment fragment);

    FragmentComponent build();
}
