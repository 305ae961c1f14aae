package com.lanretia.isikotlin.client.fisio

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanretia.isikotlin.R

/**
 * Represents the activity where the exercise plan is displayed
 */
class StartExercisePlan : AppCompatActivity() {

    //set the layout and the fragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_exercise_plan)
        // Runs on every creation, so a recreated activity replaces any restored fragment with a
        // fresh ExercisePlan.
        setFragment(ExercisePlan())
    }

    //disable back button
    override fun onBackPressed() {}

    /**
     * The commit goes through even after state is saved, at the risk of losing the change on
     * restore.
     */
    private fun setFragment(fr: Fragment) {
        val transition = supportFragmentManager.beginTransaction()
        transition.replace(R.id.fragment, fr)
        //commit of the fragment
        transition.commitAllowingStateLoss()
    }
}
