package tasks;

import eb.m_2;
import eb.n_2;

import f4.a_2;
import f4.e_2;
import f4.j_2;

import ja.o_2;

import java.util.concurrent.CancellationException;

import ma.d_2;

import na.b_2;

import oa.h_2;

public abstract class TaskAwaitKt {
  public static final Object await(j_2 task, d_2 continuation) {
    return awaitInternal(task, null, continuation);
  }

  private static final Object awaitInternal(
      j_2 task, a_2 cancellationToken, d_2 continuation) {
    try {
      // When n() is true, the outcome is returned or thrown immediately. Otherwise a listener is
      // registered and the call may suspend.
      if (task.n()) {
        Exception exception = task.j();

        // A non-null value from j() takes precedence over m(). A cancellation is reported only
        // when j() gives null.
        if (exception != null) {
          throw exception;
        } else if (task.m()) {
          throw new CancellationException("Task " + task + " was cancelled normally.");
        } else {
          return task.k();
        }
      } else {
        n_2 cancellable = new n_2(b_2.b(continuation), 1);
        cancellable.C();
        // The listener goes through DirectExecutor, so it runs on the thread that invokes it, with
        // no queueing or thread switch.
        task.c(
            DirectExecutor.INSTANCE,
            (new e_2() {
              @Override
              public final void a(j_2 it) {
                Exception exception = it.j();
                if (exception == null) {
                  if (it.m()) {
                    m_2.a_2.a(cancellable, (Throwable) null, 1, (Object) null);
                  } else {
                    cancellable.k(ja.n_2.a(it.k()));
                  }
                } else {
                  cancellable.k(ja.n_2.a(o_2.a(exception)));
                }
              }
            }));
        Object result = cancellable.z();
        if (result == b_2.c()) {
          h_2.c(continuation);
        }
        return result;
      }
    } catch (Throwable throwable) {
      // Catching Throwable and rethrowing through sneakyThrow lets the checked Exception thrown
      // from j() propagate unchanged without a throws clause on this method.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
