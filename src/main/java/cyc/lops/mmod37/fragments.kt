/*
 * Declares three fragments that only inflate layouts; two share fragment_tab.
 */
package cyc.lops.mmod37

import androidx.fragment.app.Fragment

class FragmentMain : Fragment(R.layout.fragment_tab)

class FragmentSelected : Fragment(R.layout.fragment_tab)

class FragmentInfo : Fragment(R.layout.fragment_info)
