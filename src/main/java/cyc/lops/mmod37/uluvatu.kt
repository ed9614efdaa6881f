/*
 * Hosts a navigation host and two tabs, main and selected, each drawn as a pressed or a
 * not-pressed button. Tapping an inactive tab swaps which buttons are visible, navigates to that
 * tab's fragment and stores the tab in below. Opening info broadcasts HIDE to hide the button bar,
 * and back from info broadcasts SHOW and returns to the tab stored in below. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package cyc.lops.mmod37

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

class uluvatu : AppCompatActivity() {

    /**
     * Null until onCreate looks it up, so the receiver reaches it through safe calls.
     */
    var navButtons:  RelativeLayout? = null
    /**
     * Tab to return to when leaving info: "mainFragment" picks the main tab, and any other value
     * picks the selected tab.
     */
    var below = "mainFragment"

    // Hides the navigation buttons on "HIDE" and shows them again shortly after "SHOW"
    private val hNavRec = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent?.action == "HIDE"){
                navButtons?.visibility = View.GONE
            }else if(intent?.action == "SHOW"){
                // The buttons come back about 100 ms after the broadcast arrives, after
                // onBackPressed has already made its navigate call.
                Handler().postDelayed({
                    navButtons?.visibility = View.VISIBLE
                }, 100)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(hNavRec)
    }

    private fun createReceiver(){
        val filter = IntentFilter()
        filter.addAction("HIDE")
       filter.addAction("SHOW")
       // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; HIDE comes from openInfo and SHOW
       // from onBackPressed.
       registerReceiver(hNavRec, filter, RECEIVER_NOT_EXPORTED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_placeholder)
        navButtons = findViewById(R.id.navButtonsXx)
        createReceiver()
    val mainPressed = findViewById<Button>(R.id.itemsPressedxx)
        val mainNotPressed = findViewById<Button>(R.id.itemsNOTpressedxx)
        val selectedPressed = findViewById<Button>(R.id.selectedPressed)
        val selectedNotPressed = findViewById<Button>(R.id.selectNotPres)

        // The starting state shows main as pressed, which matches the initial value of below.
        mainNotPressed.visibility = View.GONE
      mainPressed.visibility = View.VISIBLE
        selectedPressed.visibility = View.GONE
        selectedNotPressed.visibility = View.VISIBLE

        // Only the not-pressed button of each tab gets a listener, so tapping the active tab does
        // nothing.
        mainNotPressed.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mainNotPressed.visibility = View.GONE
                mainPressed.visibility = View.VISIBLE
                selectedPressed.visibility = View.GONE
                selectedNotPressed.visibility = View.VISIBLE
                findNavController(R.id.navHostFragm).navigate(R.id.action_global_mainFragment_animated)
                below = "mainFragment"
            }
        })
        selectedNotPressed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mainNotPressed.visibility = View.VISIBLE
                mainPressed.visibility = View.GONE
                selectedPressed.visibility = View.VISIBLE
                selectedNotPressed.visibility = View.GONE
                findNavController(R.id.navHostFragm).navigate(R.id.action_global_selectedFragment_animated)
                below = "selectedFragment"
            }
        })
    }

	override fun onBackPressed() {
        val current = currentFragment()
        // A tab fragment closes the activity, while any fragment other than the two tabs and info
        // makes back do nothing.
        if(current is FragmentMain || current is FragmentSelected){
			finish()
		}else if(current is FragmentInfo){
            sendBroadcast(Intent("SHOW"))
            // This navigates to the stored tab instead of popping the back stack, and the buttons
            // already match below.
            if(below == "mainFragment"){
                findNavController(R.id.navHostFragm).navigate(R.id.action_global_mainFragment_animated)
            }else{
                findNavController(R.id.navHostFragm).navigate(R.id.action_global_selectedFragment_animated)
            }
        }
    }

    // Called by the tabs' Info button (android:onClick).
    fun openInfo(v: View) {
        sendBroadcast(Intent("HIDE"))
        findNavController(R.id.navHostFragm).navigate(R.id.infoFragment)
    }

    private fun currentFragment(): Fragment? {
        // Takes the nav host's first child fragment as the current screen.
        return supportFragmentManager.findFragmentById(R.id.navHostFragm)?.childFragmentManager?.fragments?.get(0)
        }
}
