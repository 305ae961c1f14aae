/*
 * Keeps the bottom navigation bar in step with ViewPager2 swipes. Each page position is mapped
 * through configuration to a feature code from 0 to 4. If globalParameters enables that feature,
 * the matching menu item is selected and checked. Home is then told to show that feature's
 * fragment, passing the shared toolbar layout params.
 */
package com.lanretia.isikotlin.client

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalParameters

/**
 * configuration holds one feature code per page, indexed by page position.
 */
class HomePageChangeCallback(
    val configuration :List<Int>,
    private val home:Home,
    // read each time the physiotherapy page is selected
    private val drawable: () -> Drawable?,
    private val rightToolBarParams:Toolbar.LayoutParams
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {

        println("position: $position")
        // A position past the end of configuration throws; for example, configuration [2, 4] with
        // position 1 gives code 4, the news page.
        val l = configuration[position]

        // Codes other than 0 to 4 match no branch and are ignored.
        if(l == 0)
        {
                // When the flag is off, nothing changes and the previous menu selection stays.
                if (globalParameters.paziente_fisioterapia) {
                    home.binding.bottomClientTollBar.selectedItemId = R.id.menu_fisioterapy
                    home.binding.bottomClientTollBar.menu.findItem(R.id.menu_fisioterapy).isChecked =
                        true
                    // The drawable is fetched on each selection and must be non-null, or the !!
                    // throws.
                    home.setFisioFragment(drawable()!!, rightToolBarParams)
                }
        }
        else if(l == 1)
        {
                if (globalParameters.paziente_corsetto) {
                    home.binding.bottomClientTollBar.selectedItemId = R.id.menu_corset
                    home.binding.bottomClientTollBar.menu.findItem(R.id.menu_corset).isChecked = true
                    home.setCorsetFragment(rightToolBarParams)
                }
        }
        else if(l == 2)
        {
                if (globalParameters.paziente_segreteria) {
                    home.binding.bottomClientTollBar.selectedItemId = R.id.menu_secretary
                    home.binding.bottomClientTollBar.menu.findItem(R.id.menu_secretary).isChecked =
                        true
                    // Passes the literal string "null" for both text arguments.
                    home.setSecretaryFragment("null", "null", rightToolBarParams)
                }
        }
        else if(l == 3)
        {
                if (globalParameters.paziente_strumenti) {
                    home.binding.bottomClientTollBar.selectedItemId = R.id.menu_tools
                    home.binding.bottomClientTollBar.menu.findItem(R.id.menu_tools).isChecked = true

                    home.setToolsFragment()
                }
        }
        else if(l == 4)
        {
                if (globalParameters.paziente_news) {
                    home.binding.bottomClientTollBar.selectedItemId = R.id.menu_news
                    home.binding.bottomClientTollBar.menu.findItem(R.id.menu_news).isChecked = true
                    home.setNewsFragment(rightToolBarParams)
                }
        }
    }

}
