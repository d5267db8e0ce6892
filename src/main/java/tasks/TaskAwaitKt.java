package tasks;

import kotlinx.coroutines.CancellableContinuationImpl;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

public abstract class TaskAwaitKt {
  public static final Object await(Task task, Continuation continuation) {
    return awaitInternal(task, null, continuation);
  }

  private static final Object awaitInternal(
      Task task, CancellationTokenSource cancellationToken, Continuation continuation) {
    try {
      // When isComplete() is true, the outcome is returned or thrown immediately. Otherwise a
      // listener is registered and the call may suspend.
      if (task.isComplete()) {
        Exception exception = task.getException();

        // A non-null value from getException() takes precedence over isCanceled(). A cancellation
        // is reported only when getException() gives null.
        if (exception != null) {
          throw exception;
        } else if (task.isCanceled()) {
          throw new CancellationException("Task " + task + " was cancelled normally.");
        } else {
          return task.getResult();
        }
      } else {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        // The listener goes through DirectExecutor, so it runs on the thread that invokes it, with
        // no queueing or thread switch.
        task.addOnCompleteListener(
            DirectExecutor.INSTANCE,
            (new OnCompleteListener() {
              @Override
              public final void onComplete(Task it) {
                Exception exception = it.getException();
                if (exception == null) {
                  if (it.isCanceled()) {
                    cancellable.cancel((Throwable) null);
                  } else {
                    cancellable.resumeWith(it.getResult());
                  }
                } else {
                  cancellable.resumeWith(ResultKt.createFailure(exception));
                }
              }
            }));
        Object result = cancellable.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
          DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
      }
    } catch (Throwable throwable) {
      // Catching Throwable and rethrowing through sneakyThrow lets the checked Exception thrown
      // from getException() propagate unchanged without a throws clause on this method.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
