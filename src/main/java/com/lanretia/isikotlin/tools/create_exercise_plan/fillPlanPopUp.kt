/*
 * Fills the plan detail popup. It picks the close icon for day or night, gives all fourteen labels
 * the same text size, copies the patient name, date, therapist, notes, next session and frequency
 * into the value views, and makes the close icon cancel the dialog.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.app.AlertDialog
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Plan
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.scale

suspend fun PlanList.fillPlanPopUp(cancelPopUpShowPlan:ImageView,fixedNamePopUpShowPlan:TextView,namePopUpShowPlan:TextView,
                                   fixedNumberPopUpShowPlan:TextView,numberPopUpShowPlan: TextView,fixedDatePopUpShowPlan:TextView,
                                   datePopUpShowPlan: TextView,fixedTherapistPopUpShowPlan:TextView,therapistPopUpShowPlan:TextView,
                                   fixedFrequencyPopUpShowPlan: TextView,frequencyPopUpShowPlan: TextView,fixedNextTreatmentPopUpShowPlan: TextView,
                                   nextTreatmentPopUpShowPlan:TextView,fixedNotesPopUpShowPlan:TextView,notesPopUpShowPlan: TextView,
                                   plan: Plan,dialog: AlertDialog?
){
    cancelPopUpShowPlan.setImageResource(if(deviceNight){R.drawable.cancel_white}else{R.drawable.cancel_blue})


    // Each size is 18 divided by scale, in sp; with scale 2 the text becomes 9 sp, so a larger
    // scale shrinks every label by the same amount.
    fixedNamePopUpShowPlan.textSize=18f / scale
    namePopUpShowPlan.textSize=18f / scale
    fixedNumberPopUpShowPlan.textSize=18f / scale
    numberPopUpShowPlan.textSize=18f / scale
    fixedDatePopUpShowPlan.textSize=18f / scale
    datePopUpShowPlan.textSize=18f / scale
    fixedTherapistPopUpShowPlan.textSize=18f / scale
    therapistPopUpShowPlan.textSize=18f / scale
    fixedFrequencyPopUpShowPlan.textSize=18f / scale
    frequencyPopUpShowPlan.textSize=18f / scale
    fixedNextTreatmentPopUpShowPlan.textSize=18f / scale
    nextTreatmentPopUpShowPlan.textSize=18f / scale
    fixedNotesPopUpShowPlan.textSize=18f / scale
    notesPopUpShowPlan.textSize=18f / scale


    val therapist = plan.operatorName+" "+plan.operatorSurname
    namePopUpShowPlan.text = globalPatient.nameSurname
    datePopUpShowPlan.text = plan.data
    therapistPopUpShowPlan.text = therapist
    notesPopUpShowPlan.text = plan.note
    nextTreatmentPopUpShowPlan.text = plan.cicloProssimaSeduta
    // Each resource string has its placeholder replaced by the number; with frequenza 3 and minuti
    // 20 the {frequency} and {minutes} spots read 3 and 20, and the space plus newline between
    // them puts the minutes on a second line.
    val frequency = (
            ContextCompat.getString(this, R.string.frequency_plan)
                .replace("{frequency}", plan.frequenza.toString()) + " \n" +
            ContextCompat.getString(this, R.string.minutes_plan)
                .replace("{minutes}", plan.minuti.toString())
            )
    frequencyPopUpShowPlan.text = frequency
    // With a null dialog the listener is still set, but a tap does nothing.
    cancelPopUpShowPlan.setOnClickListener {
        if (dialog != null) {
            dialog.cancel()
        }
    }
}
