package app.sequences;

import java.util.Iterator;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

abstract class SequenceBuilderKt {
  public static final Iterator buildIterator(Function2 function2) {
    Intrinsics.checkNotNullParameter(function2, "block");
    BuilderIterator builderIterator = new BuilderIterator();
    builderIterator.setNextStep(IntrinsicsKt.a(function2, builderIterator, builderIterator));
    return builderIterator;
  }

  /**
   * Each iterator() call builds a new iterator from the block. Every pass therefore runs the block
   * again from its start.
   */
  public static ManagerState buildSequence(final Function2 function2) {
    Intrinsics.checkNotNullParameter(function2, "block");
    return new ManagerState() {
      @Override
      public Iterator iterator() {
        return SequenceBuilderKt.buildIterator(function2);
      }
    };
  }
}
