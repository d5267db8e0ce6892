/*
 * Wraps the Firebase components from a registrar so that the creation of each named one runs
 * inside a trace section labelled with its name. processRegistrar builds the wrapped list, and
 * createTraced pushes the section, runs the original factory and pops the section again.
 */
package app.registry;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar implements ComponentRegistrarProcessor {
    // Creates the component inside a trace section named after it.
    private static Object createTraced(String name, Component managerState, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(name);
            return managerState.getFactory().create(container);
        } finally {
            // Runs in finally so the trace section is closed even when the factory throws, which
            // keeps pushes and pops balanced.
            FirebaseTrace.popTrace();
        }
    }

    @SuppressWarnings("all")
    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        List result = new ArrayList<>();
        for (Component component : registrar.getComponents()) {
            Component managerState = component;
            String willManagerName = managerState.getName();
            // Unnamed components pass through with their factory untouched. A registrar returning
            // one named and one unnamed component yields a two-element list in the same order,
            // with only the first wrapped.
            if (willManagerName != null) {
                managerState = managerState.withFactory(container -> createTraced(willManagerName, component, container));
            }
            result.add(managerState);
        }
        return result;
    }
}
