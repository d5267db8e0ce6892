/*
 * Looks up an entry point on the application component. It reaches that component through the
 * application context, so any Context, such as an activity or service, can be passed in.
 */
package entrypoint;

import android.content.Context;

import component.ComponentLookup;

import dagger.hilt.android.internal.Contexts;

public final class AppEntryPoints {
   public static final AppEntryPoints instance = new AppEntryPoints();

   public static final Object getEntryPoint(Context context, Class<?> entryPoint) {
      Object applicationComponent = Contexts.getApplication(context.getApplicationContext());
      return ComponentLookup.findComponent(applicationComponent, entryPoint);
   }

   private AppEntryPoints() {}
}
