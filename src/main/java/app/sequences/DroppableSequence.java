/*
 * A sequence that folds a further drop of i elements into itself.
 */
package app.sequences;

import kotlin.sequences.Sequence;

public interface DroppableSequence extends Sequence {
  Sequence drop(int i);
}
