/*
 * Wraps a Context and resolves its Application through Hilt's Contexts helper, for
 * ApplicationHelper to read.
 */
package app.context;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.Contexts;

public final class ApplicationProvider
{
   private final Context context;

   public ApplicationProvider(final Context context)
   {
      this.context = context;
   }

   Application getApplication()
   {
      return Contexts.getApplication(context);
   }
}
