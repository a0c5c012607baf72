/*
 * Serves a caller-built list of fragments to a ViewPager2 in SPBravoVel, one page per entry, in
 * list order.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.ui.preference_center.SPBravoVel
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class PreferenceFragmentAdapter(
    private val fragments: ArrayList<Fragment>,
    activity: SPBravoVel
) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
