/*
 * Turns a suspending block into an iterator. buildIterator creates the block's coroutine
 * unstarted, with the BuilderIterator as both receiver and completion, and stores it as the next
 * step, so none of the block runs until that step is resumed. buildSequence defers this so that
 * each iterator() call gets a fresh coroutine.
 */
package app.sequences;

import kotlin.sequences.Sequence;

import java.util.Iterator;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

abstract class SequenceBuilderKt {
  public static final Iterator buildIterator(Function2 function2) {
    Intrinsics.checkNotNullParameter(function2, "block");
    BuilderIterator builderIterator = new BuilderIterator();
    builderIterator.setNextStep(IntrinsicsKt.createCoroutineUnintercepted(function2, builderIterator, builderIterator));
    return builderIterator;
  }

  public static Sequence buildSequence(final Function2 function2) {
    Intrinsics.checkNotNullParameter(function2, "block");
    return new Sequence() {
      @Override
      public Iterator iterator() {
        return SequenceBuilderKt.buildIterator(function2);
      }
    };
  }
}
