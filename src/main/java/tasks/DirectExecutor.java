/*
 * Runs each submitted Runnable immediately on the caller's thread, inside execute.
 */
package tasks;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
  public static final DirectExecutor INSTANCE = new DirectExecutor();

  private DirectExecutor() {}

  @Override
  public void execute(Runnable r) {
    r.run();
  }
}
