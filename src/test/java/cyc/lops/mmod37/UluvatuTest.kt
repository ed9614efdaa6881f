/*
 * Robolectric tests drive the uluvatu activity with tab taps, fragment clicks and back presses.
 * After each action they check which fragment the nav host shows and which buttons are visible.
 * Helpers drain the main looper first, so navigation has finished before each assertion.
 */
package cyc.lops.mmod37

import android.content.Context
import android.view.View
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UluvatuTest {
    val controller = Robolectric.buildActivity(uluvatu::class.java).setup()
    val activity = controller.get()

    /**
     * Reads the nav host's first child fragment as the current destination; the !! fails the test
     * if the host is absent.
     */
    fun shown() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragm)!!.childFragmentManager.fragments[0]

    /**
     * Advances the main looper by 100 ms, running due tasks so pending fragment transactions
     * complete.
     */
    fun settle() = ShadowLooper.idleMainLooper(100)

    fun tap(id: Int) = activity.findViewById<View>(id).performClick().also { settle() }

    fun shows(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    fun assertTab(main: Boolean) {
        assertTrue(if (main) shown() is FragmentMain else shown() is FragmentSelected)
        val buttons = listOf(R.id.itemsPressedxx, R.id.selectNotPres, R.id.itemsNOTpressedxx, R.id.selectedPressed)
        // For example, main=false expects [false, false, true, true]: the first pair hidden and
        // the second pair shown.
        assertEquals(listOf(main, main, !main, !main), buttons.map(::shows))
    }

    @Test
    fun startsOnMainTab() {
        assertTab(true)
        // Exactly one receiver must be registered, and its flags must equal RECEIVER_NOT_EXPORTED.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, shadowOf(activity.application).registeredReceivers.single().flags)
    }

    @Test
    fun tabsSwitchFragmentAndButtons() {
        tap(R.id.selectNotPres)
        assertTab(false)
        tap(R.id.itemsNOTpressedxx)
        assertTab(true)
    }

    @Test
    fun backOnEitherTabFinishes() {
        tap(R.id.selectNotPres)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        controller.destroy()
        // A fresh activity covers back on the main tab, because the first one is already
        // finishing.
        val main = Robolectric.buildActivity(uluvatu::class.java).setup().get()
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun infoHidesBarAndBackReturnsToLastTab() {
        for (main in listOf(true, false)) {
            if (!main) tap(R.id.selectNotPres)
            // Clicking the current tab's root view is what opens FragmentInfo.
            shown().requireView().performClick()
            settle()
            assertTrue(shown() is FragmentInfo && !shows(R.id.navButtonsXx))
            activity.onBackPressed()
            settle()
            assertTrue(shows(R.id.navButtonsXx))
            assertTab(main)
        }
    }
}
