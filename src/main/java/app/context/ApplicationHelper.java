/*
 * Casts the Application from an ApplicationProvider after Dagger's checkNotNullFromProvides, which
 * throws on a null result.
 */
package app.context;

import android.app.Application;

import dagger.internal.Preconditions;

public abstract class ApplicationHelper implements javax.inject.Provider
{

   public static Application resolveApplication(@SuppressWarnings("NullableProblems") final ApplicationProvider provider)
   {
      return (Application) Preconditions.checkNotNullFromProvides(provider.getApplication());
   }
}
