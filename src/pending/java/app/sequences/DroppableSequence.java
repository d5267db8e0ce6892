package app.sequences;

/**
 * SkippingSequence implements this by folding i into its own count where that doesn't overflow.
 */
public interface DroppableSequence extends ManagerState {
  ManagerState drop(int i);
}
