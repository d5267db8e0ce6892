/*
 * A public entry point that forwards each sequence helper unchanged to ConstrainedSequences,
 * SequenceBuilderKt or SequenceOperations.
 */
package app.sequences;

import kotlin.sequences.Sequence;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SequencesKt extends SequenceOperations {
    /**
     * Each iterator() on the result builds a new coroutine, so the block runs again on every pass.
     */
    public static Sequence sequence(Function2 function2) {
        return SequenceBuilderKt.buildSequence(function2);
    }

    /**
     * The result wraps one iterator and can therefore be iterated only once.
     */
    public static Sequence asSequence(Iterator iterator) {
        return ConstrainedSequences.asSequence(iterator);
    }

    public static Sequence constrainOnce(Sequence sequence) {
        return ConstrainedSequences.constrainOnce(sequence);
    }

    public static Iterable asIterable(Sequence sequence) {
        return SequenceOperations.asIterable(sequence);
    }

    public static Sequence drop(Sequence sequence, int count) {
        return SequenceOperations.drop(sequence, count);
    }

    /**
     * Passes the mask and marker through as given, so SequenceOperations alone decides which
     * arguments fall back to defaults.
     */
    public static String joinToString$default(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return SequenceOperations.joinToString$default(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static Sequence map(Sequence sequence, Function1 transform) {
        return SequenceOperations.map(sequence, transform);
    }

    public static List toList(Sequence sequence) {
        return SequenceOperations.toList(sequence);
    }
}
