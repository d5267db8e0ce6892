package app.sequences;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Static entry points that only forward. Behaviour lives in SequenceOperations, SequenceBuilderKt
 * and ConstrainedSequences.
 */
public abstract class SequencesKt extends SequenceOperations {
    public static ManagerState sequence(Function2 function2) {
        return SequenceBuilderKt.buildSequence(function2);
    }

    /**
     * The result always hands out this same iterator, so a second pass sees only what the first
     * left.
     */
    public static ManagerState asSequence(Iterator iterator) {
        return ConstrainedSequences.asSequence(iterator);
    }

    public static ManagerState constrainOnce(ManagerState sequence) {
        return ConstrainedSequences.constrainOnce(sequence);
    }

    public static Iterable asIterable(ManagerState sequence) {
        return SequenceOperations.asIterable(sequence);
    }

    public static ManagerState drop(ManagerState sequence, int count) {
        return SequenceOperations.drop(sequence, count);
    }

    /**
     * mask and marker are passed through untouched.
     */
    public static String joinToString$default(ManagerState sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return SequenceOperations.joinToString$default(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static ManagerState map(ManagerState sequence, Function1 transform) {
        return SequenceOperations.map(sequence, transform);
    }

    public static List toList(ManagerState sequence) {
        return SequenceOperations.toList(sequence);
    }
}
