/*
 * Declares an empty class that extends nothing and has no members.
 */
package live.ui.fragment;

public class HalfShowFragment {
}
