/*
 * Wraps an iterator or a sequence so it can be iterated only once. asSequence hands out the same
 * iterator on each call and routes it through constrainOnce, which returns an existing
 * SingleUseSequence as it is instead of wrapping it twice.
 */
package app.sequences;

import kotlin.sequences.Sequence;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

abstract class ConstrainedSequences extends SequencesBase {
    public static Sequence asSequence(final Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        return SequencesKt.constrainOnce(new Sequence() {
            @Override
            public Iterator iterator() {
                return iterator;
            }
        });
    }

    public static Sequence constrainOnce(Sequence sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        return sequence instanceof SingleUseSequence ? sequence : new SingleUseSequence(sequence);
    }
}
