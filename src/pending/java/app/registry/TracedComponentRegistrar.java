package app.registry;

import c5.d_2;
import c5.e_2;
import c5.j_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each component so its creation runs inside a named trace section, keeping registrar order.
 */
public class TracedComponentRegistrar implements j_2 {
    // Creates the component inside a trace section named after it.
    private static Object createTraced(String name, d_2 managerState, e_2 container) {
        try {
            SessionStore.beingManager(name);
            return managerState.f().a(container);
        } finally {
            // Runs even if creation throws, so every begin is paired with an end.
            SessionStore.endManager();
        }
    }

    @SuppressWarnings("all")
    @Override
    public List a(ComponentRegistrar registrar) {
        List result = new ArrayList<>();
        for (d_2 component : registrar.getComponents()) {
            d_2 managerState = component;
            String willManagerName = managerState.g();
            // Components whose name is null are added unwrapped.
            if (willManagerName != null) {
                // Captures component rather than managerState, because managerState is reassigned
                // and a lambda can only capture effectively final locals.
                managerState = managerState.r(container -> createTraced(willManagerName, component, container));
            }
            result.add(managerState);
        }
        return result;
    }
}
