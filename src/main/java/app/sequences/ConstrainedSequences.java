package app.sequences;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

abstract class ConstrainedSequences extends SequencesBase {
    public static ManagerState asSequence(final Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        // Every iterator() call returns the same iterator, which is why the wrapper is limited to
        // one pass.
        return SequencesKt.constrainOnce(new ManagerState() {
            @Override
            public Iterator iterator() {
                return iterator;
            }
        });
    }

    public static ManagerState constrainOnce(ManagerState sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // Sequences already wrapped are returned as they are, so repeated calls never nest
        // wrappers.
        return sequence instanceof SingleUseSequence ? sequence : new SingleUseSequence(sequence);
    }
}
