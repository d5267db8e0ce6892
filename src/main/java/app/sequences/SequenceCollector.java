package app.sequences;

import kotlin.sequences.Sequence;

import kotlin.Unit;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Subclasses decide how iteration and emission proceed. collect only starts them and shapes the
 * result.
 */
public abstract class SequenceCollector {
  public abstract Object collectIterator(Iterator iterator, Continuation continuation);

  public abstract Object emit(Object value, Continuation continuation);

  public final Object collect(Sequence sequence, Continuation continuation) {
    // A new iterator is requested for every call.
    Object collectIterator = collectIterator(sequence.iterator(), continuation);
    // Hand the suspension marker back unchanged
    if (collectIterator == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return collectIterator;
    }
    // Any other result from collectIterator is dropped in favour of Unit.INSTANCE.
    return Unit.INSTANCE;
  }
}
