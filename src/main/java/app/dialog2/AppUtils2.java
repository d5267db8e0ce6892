/*
 * Provides a single static method whose body does nothing.
 */
package app.dialog2;

public abstract class AppUtils2 {
    public static void noOp() {
    }
}
