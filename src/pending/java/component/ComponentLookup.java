package component;

import holder.Component;
import holder.ComponentHolder;

public abstract class ComponentLookup {

	/**
	 * Unwraps nested holders recursively until a Component is reached, then casts it to
	 * componentType; anything else throws IllegalStateException.
	 */
	public static Object findComponent (Object container, Class componentType) {
		if ( container instanceof Component) {
			return componentType.cast(container);
		} else if ( container instanceof ComponentHolder) {
			return findComponent( ((ComponentHolder)container).getComponent(), componentType);
		}
		throw new IllegalStateException(String.format("Given component holder %s does not implement %s or %s", 
				container.getClass(), Component.class, ComponentHolder.class));
	}

}
