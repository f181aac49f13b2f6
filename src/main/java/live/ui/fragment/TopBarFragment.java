/*
 * Declares a support Fragment subclass that overrides nothing.
 */
package live.ui.fragment;

import android.support.v4.app.Fragment;

public class TopBarFragment extends Fragment {
}
