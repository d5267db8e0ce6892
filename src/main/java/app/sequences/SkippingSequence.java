/*
 * Lazily skips the first count elements of a wrapped sequence. Each iterator opens a fresh inner
 * iterator and discards up to count elements on its first hasNext or next call, then passes the
 * rest through. Repeated drops merge into one count, and a negative count is rejected at
 * construction.
 */
package app.sequences;

import kotlin.sequences.Sequence;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class SkippingSequence implements Sequence, DroppableSequence {
  private final int count;
  private final Sequence sequence;

  public SkippingSequence(Sequence sequence, int count) {
    Intrinsics.checkNotNullParameter(sequence, "sequence");
    this.sequence = sequence;
    this.count = count;
    if (!(count >= 0)) {
      throw new IllegalArgumentException(("count must be non-negative, but was " + count + '.').toString());
    }
  }

  public static final int access$getCount$p(SkippingSequence skippingSequence) {
    return skippingSequence.count;
  }

  public static final Sequence access$getSequence$p(SkippingSequence skippingSequence) {
    return skippingSequence.sequence;
  }

  // A negative total means the sum overflowed, so the drops are stacked instead
  @Override
  public Sequence drop(int i) {
    // Example: count 5 then drop(3) wraps the inner sequence once with 8. With count
    // Integer.MAX_VALUE and i = 1 the sum wraps negative, so this sequence is wrapped again with
    // 1.
    int i2 = this.count + i;
    return i2 < 0 ? new SkippingSequence(this, i) : new SkippingSequence(this.sequence, i2);
  }

  @Override
  public Iterator iterator() {
    return new SkippingSequence$iterator$1(this);
  }

  private static final class SkippingSequence$iterator$1 implements Iterator, KMappedMarker {
    private final Iterator iterator;
    private int remaining;

    SkippingSequence$iterator$1(SkippingSequence skippingSequence) {
      this.iterator = SkippingSequence.access$getSequence$p(skippingSequence).iterator();
      this.remaining = SkippingSequence.access$getCount$p(skippingSequence);
    }

    /**
     * remaining only counts down, so after the first run later calls do nothing. If the inner
     * sequence is shorter than count, hasNext just reports false.
     */
    private final void skipElements() {
      while (this.remaining > 0 && this.iterator.hasNext()) {
        this.iterator.next();
        this.remaining--;
      }
    }

    @Override
    public boolean hasNext() {
      skipElements();
      return this.iterator.hasNext();
    }

    @Override
    public Object next() {
      skipElements();
      return this.iterator.next();
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
  }
}
