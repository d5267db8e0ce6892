/*
 * Resolves a Hilt generated component from a holder: a GeneratedComponent is cast to the requested
 * type, a GeneratedComponentManager is unwrapped through generatedComponent() and checked again,
 * and any other object raises IllegalStateException.
 */
package component;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ComponentLookup {

	public static Object findComponent (Object container, Class componentType) {
		if ( container instanceof GeneratedComponent) {
			return componentType.cast(container);
		} else if ( container instanceof GeneratedComponentManager) {
			// The recursion keeps unwrapping as long as each manager returns another manager, and
			// stops at the first GeneratedComponent it finds.
			return findComponent( ((GeneratedComponentManager)container).generatedComponent(), componentType);
		}
		throw new IllegalStateException(String.format("Given component holder %s does not implement %s or %s", 
				container.getClass(), GeneratedComponent.class, GeneratedComponentManager.class));
	}

}
