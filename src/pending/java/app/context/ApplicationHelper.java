package app.context;

import android.app.Application;

import o7.d_2;

public abstract class ApplicationHelper implements x7.a_2
{

   /**
    * getApplication is package-private, so callers outside app.context must go through here.
    */
   public static Application resolveApplication(@SuppressWarnings("NullableProblems") final ApplicationProvider provider)
   {
      return (Application) d_2.d(provider.getApplication());
   }
}
