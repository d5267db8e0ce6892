/*
 * Lazily maps each element of a wrapped sequence through a Function1 as it is read. Each iterator
 * opens a fresh inner iterator; hasNext delegates straight to it, and next applies the transformer
 * to the inner element. So the transformer runs once per next call and again on every new pass,
 * with no caching of mapped values.
 */
package app.sequences;

import kotlin.sequences.Sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class TransformingSequence implements Sequence {
    private final Function1 transformer;
    private final Sequence sequence;

    public TransformingSequence(Sequence sequence, Function1 transformer) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.sequence = sequence;
        this.transformer = transformer;
    }

    /**
     * Static accessors let the nested iterator class read the private fields.
     */
    public static final Sequence access$getSequence$p(TransformingSequence transformingSequence) {
        return transformingSequence.sequence;
    }

    public static final Function1 access$getTransformer$p(TransformingSequence transformingSequence) {
        return transformingSequence.transformer;
    }

    @Override
    public Iterator iterator() {
        return new TransformingSequence$iterator$1(this);
    }

    private static final class TransformingSequence$iterator$1 implements Iterator, KMappedMarker {
        private final Iterator iterator;
        /**
         * Kept so that each next call fetches the transformer from the owning sequence.
         */
        final TransformingSequence this$0;

        TransformingSequence$iterator$1(TransformingSequence transformingSequence) {
            this.this$0 = transformingSequence;
            this.iterator = TransformingSequence.access$getSequence$p(transformingSequence).iterator();
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public Object next() {
            // Exceptions from the inner next or from the transformer propagate unchanged to the
            // caller.
            return TransformingSequence.access$getTransformer$p(this.this$0).invoke(this.iterator.next());
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
