/*
 * Integer resource identifier for one string, looked up by constant name.
 */
package app.resources;

public abstract class StringIds {
   public static final int stringLabel = 2131689472;
}
