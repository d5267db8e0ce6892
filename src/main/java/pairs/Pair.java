/*
 * Holds two mutable values compared by value: equals checks both slots with null-aware equality,
 * and hashCode XORs both hashes, so (a, b) and (b, a) hash alike.
 */
package pairs;

public class Pair {
  public Object first;
  public Object second;

  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  private boolean objectsEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair p = (Pair) o;
    return objectsEqual(p.first, first) && objectsEqual(p.second, second);
  }

  @Override
  public int hashCode() {
    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0
        : second.hashCode());
  }

  @Override
  public String toString() {
    return "Pair{" + first + " " + second + "}";
  }

}
