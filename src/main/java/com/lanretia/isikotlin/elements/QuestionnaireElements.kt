/*
 * Builds one page of a questionnaire at a time inside a parent layout and chains the pages
 * together. createSurveyPageWithButtons assembles a page for one index from the title, option and
 * oneChoice lists, and keeps those lists and the parent in fields. A press on its next button goes
 * to nextQuest, which either animates to the following page by calling createSurveyPageWithButtons
 * again with index + 1, or, after the last page, packs the answers into an Intent for
 * QuestionnaireNotes. The answer map and the counter minus live on the instance across pages, so
 * one instance must serve a whole questionnaire run. The cancel dialog throws the answers away and
 * closes the activity.
 */
package com.lanretia.isikotlin.elements

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.onTouchListener
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.tools.questionnaires.QuestionnaireNotes

class QuestionnaireElements {
    /* Questionnaire OBJs */
    private lateinit var parentLayout: LinearLayout
    /**
     * Set again on every page build, including the builds nextQuest triggers with the same lists;
     * nextQuest reads its size to spot the last page.
     */
    lateinit var titleList: List<String>
    lateinit var options: List<List<TextChoice>>
    lateinit var oneChoiceList: List<Boolean>
    /**
     * Keyed by page index minus the current value of minus and valued by the chosen option's value
     * as an Int; mutableMapOf keeps insertion order, which fixes the order of the results string.
     */
    private val questionnaireAnswers: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Counts triggered next presses on pages whose oneChoiceList entry is false; it shifts answer
     * keys down and is subtracted from the total sent as totResponses, and nothing in this class
     * resets it.
     */
    private var minus = 0


    /**
     * Chiede allo user di confermare l'uscita dal questionario
     */
    private fun createCancelDialogQuestionnaire(
        a: AppCompatActivity, inflater: LayoutInflater
    ) {
        val dialog: AlertDialog
        val builder = AlertDialog.Builder(a)

        val customDialog = inflater.inflate(R.layout.pop_up_cancel_questionnaire, null)
        val title = customDialog.findViewById<TextView>(R.id.cancelQuestionnaireTitle)
        val subtitle = customDialog.findViewById<TextView>(R.id.cancelQuestionnaireText)
        val yes = customDialog.findViewById<TextView>(R.id.cancelQuestionnaireYes)
        val no = customDialog.findViewById<TextView>(R.id.cancelQuestionnaireNo)

        title.textSize = 19f / scale; title.typeface =
            Typeface.create("Roboto", Typeface.BOLD)
        subtitle.textSize = 17f / scale; subtitle.typeface =
            Typeface.create("Roboto", Typeface.NORMAL)
        yes.textSize = 13f / scale; yes.typeface = Typeface.create("Roboto", Typeface.BOLD)
        no.textSize = 13f / scale; no.typeface = Typeface.create("Roboto", Typeface.BOLD)

        builder.setView(customDialog)
        dialog = builder.create()
        dialog.show()
        // Makes the dialog window background transparent, so only what the inflated layout draws
        // is visible.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Confirming clears every stored answer before finishing the activity, so nothing recorded
        // so far outlives a cancel.
        yes.setOnClickListener {
            questionnaireAnswers.clear()
            dialog.cancel()
            a.finish()
        }
        no.setOnClickListener { dialog.cancel() }
    }


    /**
     * Funzione per creare la pagina del questionario
     */
    fun createSurveyPageWithButtons(
        context: Context,
        activityParameter: AppCompatActivity,
        titleListParameter: List<String>,
        optionsParameter: List<List<TextChoice>>,
        oneChoiceListParameter: List<Boolean>,
        index: Int,
        parentLayoutParameter: LinearLayout,
        layoutInflater: LayoutInflater
    ): View {
        titleList = titleListParameter
        options = optionsParameter
        oneChoiceList = oneChoiceListParameter
        parentLayout = parentLayoutParameter

        val mainLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.START
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val buttonLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val questionLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        mainLayout.addView(buttonLayout)

        /* IMPOSTO PROGRESS BAR */
        val percent = ((index + 1) * 100) / options.size
        val progressBar = ProgressBar(
            context,
            null,
            android.R.attr.progressBarStyleHorizontal
        )
        val progressParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 50
        )
        progressParams.setMarginEnd(100)
        progressParams.setMarginStart(100)
        progressParams.topMargin = 10
        progressParams.bottomMargin = 50

        progressBar.apply {
            progressDrawable = ContextCompat.getDrawable(context, R.drawable.linear_progress_bar)
            layoutParams = progressParams
            // A range of 0 to 100 lets the percent above serve directly as the progress value.
            max = 100
            progress = percent
            isIndeterminate = false
        }

        /* PERCENT PROGRESS BAR QUESTIONNAIRE */
        val percentParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        percentParams.topMargin = 50; percentParams.bottomMargin = 10
        val textView = TextView(context).apply {
            textSize = 20 / scale
            setTextColor(ContextCompat.getColor(context, R.color.status_bar_color))
            gravity = Gravity.CENTER
            layoutParams = percentParams
            text = "$percent%"
        }
        // The order of these addView calls sets the vertical order: cancel row first, then percent
        // text, progress bar and question block.
        mainLayout.addView(textView)
        mainLayout.addView(progressBar)
        mainLayout.addView(questionLayout)

        /* BUTTON CANCEL QUESTIONNAIRE */
        val button = AppCompatButton(context).apply {
            text = context.getString(R.string.cancel)
            setTextColor(ContextCompat.getColor(context, R.color.button_text_blue_lanretia))
            // Returning true consumes the touch, and the lambda handed to onTouchListener opens
            // the cancel dialog.
            setOnTouchListener { _, motionEvent ->
                onTouchListener(motionEvent, this.alpha, this) {
                    createCancelDialogQuestionnaire(activityParameter, layoutInflater)
                }; true
            }
        }
        val paramsButton = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        paramsButton.addRule(RelativeLayout.ALIGN_PARENT_END)
        paramsButton.setMargins(0, 50, 50, 0)
        button.background = ContextCompat.getDrawable(context, R.drawable.buttonround)
        buttonLayout.addView(button, paramsButton)

        /* TITLE QUESTIONNAIRE */
        val questionnaireText = TextView(context).apply {
            // options.size drives the progress value while nextQuest uses titleList.size for its
            // end check, so the two lists, and oneChoiceList, need an entry for every index.
            text = titleList[index]
            textSize = 27f / scale
            setTextColor(ContextCompat.getColor(context, R.color.black_and_white))
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = 50; rightMargin = 50; bottomMargin = 0
            }
            layoutParams = params
            gravity = Gravity.CENTER
        }
        questionLayout.addView(questionnaireText)

        /* RADIO GROUP QUESTIONNAIRE OPTIONS */
        val radioGroup = RadioGroup(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val radioParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        radioParam.gravity = Gravity.START
        radioParam.topMargin = 100
        radioParam.leftMargin = 50
        radioParam.bottomMargin = 100
        radioGroup.layoutParams = radioParam
        questionLayout.addView(radioGroup)

        /* BUTTON NEXT */
        val nextButton = AppCompatButton(context).apply {
            text = context.getString(R.string.go_on)
        }
        // Both the enabled and disabled states map to the same color, so the radio tint looks the
        // same in either state.
        val stateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
            ), intArrayOf(
                ContextCompat.getColor(context, R.color.status_bar_color),
                ContextCompat.getColor(context, R.color.status_bar_color)
            )
        )
        // Becomes true the first time any option in this page's group is checked and never turns
        // false again on this page.
        var bs = false
        radioGroup.setOnCheckedChangeListener { _, _ -> bs = true }

        // True when "has a selection" matches oneChoiceList[index]: before any choice, a true
        // entry gives false == true, so next starts with the unused look, while a false entry
        // starts it with the active look.
        var ck = bs == oneChoiceList[index]
        nextButton.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (!ck) R.color.black_and_white else R.color.button_text_blue_lanretia
                )
            )
            textSize = 18f / scale
            background = ContextCompat.getDrawable(
                context,
                if (!ck) R.drawable.buttonroundunused else R.drawable.buttonround
            )
            setPadding(100, 50, 100, 50)
            // Returning false leaves the touch event unconsumed.
            setOnTouchListener { _, motionEvent ->
                onTouchListener(motionEvent, this.alpha, this) {
                    // Recomputed at press time from the current bs, so a choice made after the
                    // page was built counts.
                    ck = bs == oneChoiceList[index]
                    // Runs on every triggered press of such a page, before nextQuest decides
                    // whether the page advances.
                    if (!oneChoiceList[index]) minus++
                    nextQuest(
                        context, index, ck, layoutInflater, activityParameter
                    )
                }; false
            }
        }

        val paramsNext = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        paramsNext.gravity = Gravity.CENTER
        paramsNext.bottomMargin = 50
        questionLayout.addView(nextButton, paramsNext)

        /* FILL OPTIONS */
        options[index].forEach { option ->
            val radioButton = RadioButton(context).apply {
                text = option.text
                textSize = 20f / scale
                setPadding(20, 20, 20, 20)
                setTextColor(ContextCompat.getColor(context, R.color.black_and_white))
                // Picking an option gives next its active look and stores the answer; picking
                // again on the same page overwrites the same key. Example: on four pages where
                // page 1 has a false entry, minus is 1 once page 1 is passed, so page 2's answer
                // goes under key 1. option.value must parse as an Int, or toInt throws
                // NumberFormatException.
                setOnClickListener {
                    nextButton.apply {
                        setTextColor(
                            ContextCompat.getColor(
                                context, R.color.button_text_blue_lanretia
                            )
                        )
                        background = ContextCompat.getDrawable(
                            context, R.drawable.buttonround
                        )
                        setPadding(100, 50, 100, 50)
                    }; questionnaireAnswers[index - minus] = option.value.toInt()
                }
            }
            radioButton.buttonTintList = stateList
            radioButton.invalidate()
            radioGroup.addView(radioButton)
        }
        return mainLayout
    }


    /**
     * nextParameter is the index of the page being left, and ck is the check made at press time;
     * when ck is false nothing happens and the current page stays.
     */
    private fun nextQuest(
        context: Context,
        nextParameter: Int,
        ck: Boolean,
        layoutInflater: LayoutInflater,
        activityParameter: AppCompatActivity
    ) {
        println("checked: $ck")

        if (ck) {
            val next = nextParameter + 1
            println("next : $next")
            println("listOfListsParameter: ${titleList.size}")
            // next reaches titleList.size only when leaving the last page, so this branch ends the
            // questionnaire.
            if (next == titleList.size) {
                for (i in 0 until questionnaireAnswers.size) println("questionnaireAnswers[$i]: ${questionnaireAnswers[i]}")
                val results = StringBuilder()
                // Joins the answers in insertion order, with 1-based names and a trailing '&':
                // {0:2, 1:0} becomes "risposta_1=2&risposta_2=0&".
                for ((i, record) in questionnaireAnswers) results.append("risposta_${i + 1}=$record&")
                println("tot next: $next")
                // Drops the "@hash" of the activity's toString, then strips the package
                // prefix. What remains is sent as questionnaireName.
                val name =
                    activityParameter.toString().substringBefore("@")
                val string = name.replace("com.lanretia.isikotlin.tools.questionnaires.", "")
                println("activity: $string")
                val intent = Intent(context, QuestionnaireNotes::class.java).apply {
                    putExtra("results", results.toString())
                    // Number of counted answers: four pages, one of them with a false
                    // oneChoiceList entry pressed once, give 4 - 1 = 3.
                    putExtra("totResponses", (next - minus).toString())
                    putExtra("questionnaireName", string)
                }

                // The questionnaire activity is finished before the notes screen starts, so it no
                // longer sits on the back stack.
                activityParameter.finish()
                context.startActivity(intent)

            } else {
                // Fades the current page out while sliding it left by half the parent's width over
                // 500 ms; the removal below is posted with the same 500 ms so it follows the fade.
                val anim = parentLayout.animate().alpha(0f); anim
                    .translationX(-parentLayout.width.toFloat() / 2)
                    .setInterpolator(AnticipateOvershootInterpolator())
                    .setDuration(500)
                // Drops the old views and jumps the now empty parent a full width to the right
                // with zero duration, the start point for the slide-in.
                Handler(Looper.getMainLooper()).postDelayed({
                    parentLayout.removeAllViews()
                    val anim1 = parentLayout.animate(); anim1
                        .translationX(parentLayout.width.toFloat()).setDuration(0)
                    // The new page for index next is added 2 ms later, then slides back to
                    // translation 0 while fading in, with a slight overshoot.
                    Handler(Looper.getMainLooper()).postDelayed({
                        parentLayout.addView(
                            createSurveyPageWithButtons(
                                context,
                                activityParameter,
                                titleList,
                                options,
                                oneChoiceList,
                                next,
                                parentLayout,
                                layoutInflater
                            )
                        )
                        parentLayout.animate().alpha(1f)
                            .translationX(0f)
                            .setInterpolator(OvershootInterpolator())
                            .setDuration(500)
                    }, 2)
                }, 500)
            }
        }
    }
}
