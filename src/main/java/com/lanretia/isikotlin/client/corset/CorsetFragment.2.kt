package com.lanretia.isikotlin.client.corset

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.anychart.APIlib
import com.anychart.AnyChart
import com.anychart.AnyChartView
import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.chart.common.dataentry.ValueDataEntry
import com.anychart.chart.common.listener.Event
import com.anychart.chart.common.listener.ListenersInterface
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalCorsetHistory
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CorsetFragment : Fragment() {

    private var freeTimeCorset: TextView? = null
    private var sevenDaysCorset: TextView? = null
    private var noCorsetHistoryBoolean = true
    private var corsetHistoryError = true
    private var storicCorset: AppCompatButton? = null
    private var thermoBrace: AppCompatButton? = null
    private var insertByHandCorset: AppCompatButton? = null
    private var takeOffPutCorset: AppCompatButton? = null
    private lateinit var chronometerCorset: TextView
    private var daySelected: String = ""

    private fun settingLayoutParams() {
        // chronometer params: - - - - - - - - - -
        chronometerCorset = TextView(this.requireContext()).apply { setTextColor(Color.parseColor("#E83232")) }
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        chronometerCorset.layoutParams = params

        // animations params: - - - - - - - - - -
        activity?.baseContext?.let {
            val animation = AnimationUtils.loadAnimation(it, R.anim.scale_in)
            storicCorset?.startAnimation(animation)
            thermoBrace?.startAnimation(animation)
            insertByHandCorset?.startAnimation(animation)
            takeOffPutCorset?.startAnimation(animation)
        }

        // texts params: - - - - - - - - - -
            sevenDaysCorset?.textSize = 14f / scale
            sevenDaysCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            storicCorset?.textSize = 12f / scale
            storicCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            thermoBrace?.textSize = 12f / scale
            thermoBrace?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            insertByHandCorset?.textSize = 20f / scale
            insertByHandCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            takeOffPutCorset?.textSize = 20f / scale
            takeOffPutCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            freeTimeCorset?.textSize = 16f / scale
            freeTimeCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            chronometerCorset.textSize = 20f / scale
            chronometerCorset.typeface = Typeface.create("Roboto", Typeface.BOLD)
    }

    private fun createView() {
        // 7 days text params: - - - - - - - - - -
            sevenDaysCorset?.textSize = 14f / scale
            sevenDaysCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

                // pieChart build:
            val pieChart = AnyChartView(requireContext())

            // working on IO to protect UI thread
            CoroutineScope(Dispatchers.IO).launch {
                    thermoBraceOpenHTTP(pieChart)
                }

    }


    private suspend fun setDataToPieChart(pieChart: AnyChartView) {

            // Makes the following AnyChart calls apply to this view rather than any other chart
            // view created earlier.
            APIlib.getInstance().setActiveAnyChartView(pieChart)

            val params = LinearLayout.LayoutParams(
                (deviceWidth * 0.6).toInt(),
                (deviceWidth * 0.6).toInt()
            )
            val pie = AnyChart.pie()


            //background
            if (isAdded){
                val bgColor: String =
                    Integer.toHexString(ContextCompat.getColor(requireContext(), R.color.background))
                // Integer.toHexString of an ARGB colour puts the alpha pair first. Dropping the
                // first two characters leaves RRGGBB for the chart background.
                val bg = bgColor.substring(2)
                pie.background("#$bg")
            }

            //data
            val data: MutableList<DataEntry> = ArrayList()
            val format = SimpleDateFormat("yyyy-MM-dd")
            var totCompliance = 0F
            val instance = Calendar.getInstance()
            // Walks the seven days before today; today is never counted. Each pass steps back i
            // days and then forward i again, so `instance` returns to now before the next pass.
            for (i in 1..7) {
                instance.add(Calendar.DAY_OF_MONTH,-i)
                val dayFormatted = format.format(instance.time)
                println("dayFormatted: $dayFormatted, con i: $i")
                // Only the first history entry whose day matches is counted, because of the break.
                for (i2 in globalCorsetHistory.indices) {
                    if (dayFormatted == globalCorsetHistory[i2].day) {
                        totCompliance += globalCorsetHistory[i2].compliance.toFloat() * 100
                        println("totCompliance: $totCompliance")
                        break
                    }
                }
                instance.add(Calendar.DAY_OF_MONTH,i)
            }
            // Always divides by 7, so a day with no entry counts as 0%. For example, compliance
            // 0.5 on three days gives 150 / 7 ≈ 21.4.
            totCompliance /= 7

            // The "x" slice is the achieved percentage and "y" is the rest up to 100, so together
            // they fill the ring.
            data.add(ValueDataEntry("x", totCompliance))
            val lastPartOfTheData = 100 - totCompliance
            data.add(ValueDataEntry("y", lastPartOfTheData))
            // When the average reaches 100 or more, the remainder slice would be zero or negative.
            // The chart then shows a single full slice, which takes the first palette colour.
            if (lastPartOfTheData <= 0F){
                data.clear()
                data.add(ValueDataEntry("z", 100))
            }


        pie.title(false)
        pie.labels(false)
        pie.legend(false)


        //on click actions
        val tags = arrayOf(("").toString(), "")
        pie.setOnClickListener(object : ListenersInterface.OnClickListener(tags) {
            override fun onClick(event: Event) {
            }
        })

        pie.data(data)
        pie.innerRadius("65%")

        // Rounded for the centre label, e.g. 21.4 becomes "21%".
        val totComplianceFormat = totCompliance.roundToInt()


        // run on UI thread
        withContext(Dispatchers.Main) {

        // The fragment can be detached while the IO work runs, and requireContext would then
        // throw.
        if (isAdded) {
            // Green is the compliance slice and grey the remainder, matching the order of the
            // entries.
            pie.palette(arrayOf("#4ACA36", "#D6D6D6"))

                // setting things
                pieChart.layoutParams = params
                pieChart.setChart(pie)
                pieChart.addView(overlapTrial("$totComplianceFormat%"))

                // TUTORIAL
                tutorial()
            }
        }

    }

    /**
     * Builds the overlay placed on top of the pie. It has a transparent fill and a
     * background-coloured stroke 4% of the device width thick, with the percentage text in the
     * middle.
     */
    private fun overlapTrial(totCompliance: String): LinearLayout {
            val linearLayout = LinearLayout(requireContext())
            linearLayout.orientation = LinearLayout.HORIZONTAL
            val params = LinearLayout.LayoutParams((deviceWidth * 0.6).toInt(), (deviceWidth * 0.6).toInt())

            params.gravity = Gravity.CENTER
            linearLayout.layoutParams = params
            linearLayout.setBackgroundColor(Color.TRANSPARENT)
            // getting color
            val border: Int = ContextCompat.getColor(requireContext(), R.color.background)

            val shape = GradientDrawable()
            shape.setColor(Color.TRANSPARENT)

            shape.setStroke((deviceWidth * 0.04).toInt(), border)


            linearLayout.setBackground(shape)

            val firstView = View(requireContext())
            val secondView = TextView(requireContext())
            val thirdView = View(requireContext())

            val viewParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0.15f)
            // build params put the layout in the center
            val params2 = LinearLayout.LayoutParams(0, 1, 1f)
            firstView.layoutParams = params2
            thirdView.layoutParams = params2


            secondView.setTextColor(ContextCompat.getColor(requireContext(),R.color.black_and_white))
            secondView.typeface = Typeface.create("Roboto", Typeface.BOLD)
            secondView.textSize = 23f/scale
            secondView.text = totCompliance


        viewParams.gravity = Gravity.CENTER
        secondView.layoutParams = viewParams
        secondView.background = ContextCompat.getDrawable(requireContext(),R.color.background)

            linearLayout.addView(firstView)
            linearLayout.addView(secondView)
            linearLayout.addView(thirdView)

        // Cleared only once the chart overlay has been built, so loading ends with the chart.
        waitLoading = false

        return linearLayout
    }

    private fun createProgressIndicator(): CircularProgressIndicator {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        // Margins are in raw pixels.
        params.topMargin = 50
        params.bottomMargin = 50
        val progressIndicator = CircularProgressIndicator(requireContext())
        progressIndicator.isIndeterminate = true
        progressIndicator.layoutParams = params
        return progressIndicator
    }

    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private fun insertHours(daySelected: String){
        dialogBuilder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val layoutResourceID: Int = R.layout.pop_up_insert_hours_corset
        val dialogView = inflater.inflate(layoutResourceID, null)
        val insertRecord: TextView = dialogView.findViewById(R.id.recordHours)
        val cancelOptionInsert: TextView = dialogView.findViewById(R.id.cancelInsertCorset)
        val hoursNumberPicker: NumberPicker = dialogView.findViewById(R.id.hoursPicker)
        val loadingLinearLayout: LinearLayout = dialogView.findViewById(R.id.loadingInsertCorset)

        insertRecord.textSize = 18f/scale
        insertRecord.typeface = Typeface.create("Roboto",Typeface.NORMAL)

        cancelOptionInsert.textSize = 18f/scale
        cancelOptionInsert.typeface = Typeface.create("Roboto",Typeface.NORMAL)

        // The minimum stays at the NumberPicker default of 0, so 0–24 hours can be chosen.
        hoursNumberPicker.maxValue = 24

        //loading gif
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        val thermoBraceProgressIndicator = CircularProgressIndicator(requireContext())
        thermoBraceProgressIndicator.isIndeterminate = true
        thermoBraceProgressIndicator.layoutParams = params



        insertRecord.setOnClickListener{
            loadingLinearLayout.addView(thermoBraceProgressIndicator)

            // The picker value is read when the button is tapped, not when the dialog opens.
            val hoursSelected: Int = hoursNumberPicker.value
            createRecord(daySelected, hoursSelected, loadingLinearLayout, thermoBraceProgressIndicator)
        }

        // `dialog` is assigned below before the dialog is shown, so it is set by the time this
        // listener can run.
        cancelOptionInsert.setOnClickListener{
            //cancel
            dialog.cancel()
        }

            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            // show
            dialog.show()
    }

    private var pieCorsetLayout: LinearLayout? = null
    private suspend fun reloadPage() {
        // put this in the main thread
        withContext(Dispatchers.Main) {
            pieCorsetLayout?.removeAllViews()
            // Flags and the shared history are reset before the rebuild, so stale entries are not
            // counted in the next seven-day average.
            corsetHistoryError = true
            noCorsetHistoryBoolean = true
            globalCorsetHistory.clear()
            daySelected = ""

            // re-create pieChart with animation
            pieCorsetLayout?.addView(createProgressIndicator())
            activity?.runOnUiThread {
                createView()
            }
        }
    }
}
