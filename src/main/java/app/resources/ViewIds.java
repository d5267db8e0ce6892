/*
 * Integer resource identifiers for two views, looked up by constant name.
 */
package app.resources;

public abstract class ViewIds {
   public static final int viewTitle = 2131361830;
   public static final int viewButton = 2131361842;
}
