/*
 * Hosts one patient's screens for an operator, with a bottom bar that switches a single fragment
 * container between the summary, the exercise plan and the secretary view. Which bar items exist
 * depends on flags in globalParameters. The "value" intent extra chooses the first screen. The
 * exercise and secretary screens are withheld in offline mode. Every switch goes through
 * setFragment, which replaces whatever the container holds.
 */
package com.lanretia.isikotlin.operator.client

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.offlineMode
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.client.SecretaryFragment
import com.lanretia.isikotlin.client.fisio.ExercisePlan
import com.lanretia.isikotlin.databinding.ActivityHomeClientBinding
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variableSelfCorrection

class HomeClient : AppCompatActivity() {

    lateinit var dialog: AlertDialog
    lateinit var dialogBuilder: AlertDialog.Builder

    private lateinit var binding: ActivityHomeClientBinding

    /**
     * States are matched in order, so a checked item takes the first colour, while the empty set
     * matches any item and must stay last as the fallback.
     */
    private val states = arrayOf<IntArray>(intArrayOf(android.R.attr.state_checked), intArrayOf())
    /**
     * Opaque white marks the selected item, and half-transparent white marks the rest.
     */
    private val colors = intArrayOf(
        Color.parseColor("#FFFFFF"),
        Color.parseColor("#80FFFFFF")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeClientBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The colour resource is loaded as a drawable and set as the layout background.
        binding.layoutOperator.background =
            this@HomeClient.let { ContextCompat.getDrawable(it, R.color.background) }

        val myList = ColorStateList(states, colors)
        binding.bottomOperatorClientTollBar.itemIconTintList = myList
        binding.bottomOperatorClientTollBar.itemTextColor = myList

        val menu = binding.bottomOperatorClientTollBar.menu
        // Items are removed rather than hidden, so a disabled feature has no entry in the bar at
        // all.
        if (!globalParameters.operatore_paziente_fisioterapia) menu.removeItem(
            R.id.planExercises
        )
        if (!globalParameters.operatore_paziente_segreteria) menu.removeItem(
            R.id.menu_secretary
        )

        // A missing or unknown extra falls through to the else branch and opens the summary.
        when (intent.getStringExtra("value")) {
            "exercise" -> {
                // Offline, this branch places nothing in the container and checks no item.
                if (!offlineMode) {
                    variableExercises.noExercisesBoolean = true
                    variableSelfCorrection.noSelfCorrectionBoolean = true
                    setFragment(ExercisePlan())
                }
            }

            "secretary" -> {
                if (!offlineMode) {
                    binding.bottomOperatorClientTollBar.menu.findItem(R.id.menu_secretary)
                        .setChecked(true)
                    setFragment(SecretaryFragment())
                    binding.bottomOperatorClientTollBar.setOnItemSelectedListener { true }

                }
            }

            else -> {
                setFragment(ClientSummary())
                binding.bottomOperatorClientTollBar.menu.findItem(R.id.menu_summary).setChecked(true)
                // The summary item shows the patient's name in place of its menu title.
                binding.bottomOperatorClientTollBar.menu.findItem( R.id.menu_summary ).setTitle(globalPatient.nameSurname)
            }
        }

        // Returning false leaves the tapped item unselected, so the bar keeps pointing at the
        // current screen whenever a request is refused.
        binding.bottomOperatorClientTollBar.setOnItemSelectedListener { item ->

            when (item.itemId) {

                R.id.planExercises -> {
                    if (!offlineMode) {
                        if (globalParameters.operatore_paziente_fisioterapia) {
                            // Unlike the intent-driven start, reopening the plan from the bar
                            // first empties the shared exercise list.
                            globalExercises.clear()
                            setFragment(ExercisePlan())
                        } else {
                            return@setOnItemSelectedListener false
                        }
                    } else {
                        return@setOnItemSelectedListener false
                    }
                    true
                }
                R.id.menu_summary -> {
                    setFragment(ClientSummary())
                    true
                }
                R.id.menu_secretary -> {
                    if (!offlineMode) {
                        if (globalParameters.operatore_paziente_segreteria) {
                            setFragment(SecretaryFragment())
                            return@setOnItemSelectedListener true
                        } else {
                            return@setOnItemSelectedListener false
                        }
                    } else {
                        return@setOnItemSelectedListener false
                    }
                }
                else -> {
                    return@setOnItemSelectedListener false
                }
            }
        }
    }

    private fun setFragment(fr: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Replace drops any fragment already in the container, so only one screen is live at a
        // time.
        transaction.replace(R.id.fragment, fr)
        // The commit is allowed even after the activity saved its state, but the change may then
        // be lost if the activity is recreated.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Because super is not called, the back button does nothing and cannot close this activity.
     */
    override fun onBackPressed() {
    }
}
