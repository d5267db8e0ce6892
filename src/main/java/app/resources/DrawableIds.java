/*
 * Integer resource identifiers for four icon drawables, looked up by constant name.
 */
package app.resources;

public abstract class DrawableIds {
   public static final int iconLogo = 2130837542;
   public static final int iconAlert = 2130837543;
   public static final int iconSync = 2130837544;
   public static final int iconError = 2130837545;
}
