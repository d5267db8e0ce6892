package fragment.contextfix;

import android.content.Context;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Set;

import dagger.hilt.internal.Preconditions;

/** Reads whether the fragment getContext() fix is enabled for this application. */
public abstract class FragmentContextFix {

  // At most one flag may be bound; without a binding the fix is enabled.
  public static boolean isContextFixEnabled(Context appContext) {
    // Reads every bound @DisableFragmentGetContextFix value.
    Set<Boolean> flags = 
        EntryPointAccessors.fromApplication(appContext, FlagProvider.class).getFlags();
    // Fails on two or more values, so the iterator below never has to choose between them.
    Preconditions.checkState(
        flags.size() <= 1,
        "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
    if (flags.isEmpty()) {
      return true;
    }
    return flags.iterator().next();
  }

  /** Entry point that supplies the bound @DisableFragmentGetContextFix values. */
  public interface FlagProvider {
    Set<Boolean> getFlags();
  }

}
