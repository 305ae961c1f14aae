/*
 * Shows the brace data held in the shared lists correnteData and storicoResults as two text
 * values, three bar charts and a history table. onCreate binds the views and fills the prescribed
 * and worn hours by exact key lookup. For each chart it calls a create function, then applies the
 * legend, data, gesture and offset settings. Each create function picks entries from correnteData
 * by key, builds BarEntry values whose x position equals the index of their label, and sets up its
 * chart's X and left Y axes as a side effect, so the chart fields must be assigned first. The
 * history table is rebuilt with one two-cell row per storicoResults entry.
 */
package com.lanretia.isikotlin.client.corset

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.ThermoBraceCurrent
import com.lanretia.isikotlin.classes.correnteData
import com.lanretia.isikotlin.classes.storicoResults
import com.lanretia.isikotlin.databinding.ActivityThermoBraceBinding
import com.lanretia.isikotlin.scale

/**
 * Pagina che mostra i dati del tutore: ore prescritte e ore di indossamento,
 * i grafici d'uso mensile, settimanale e orario e la tabella dello storico.
 */
class ThermoBracePage : AppCompatActivity() {
    /**
     * Assigned from the binding in onCreate; every lateinit view below is read only after that, by
     * onCreate and by the create functions.
     */
    private lateinit var binding: ActivityThermoBraceBinding
    private lateinit var layoutThermoBrace: ScrollView
    private lateinit var thermobracePrescritto: TextView
    private lateinit var thermobraceIndossato: TextView
    private lateinit var thermobracePrescrittoValore: TextView
    private lateinit var thermobraceIndossatoValore: TextView
    private lateinit var monthlyChart: BarChart
    private lateinit var weeklyChart: BarChart
    private lateinit var hourlyChart: BarChart
    private lateinit var storicTable: TableLayout
    private lateinit var thermobraceStoric: TextView
    private lateinit var thermobraceData: TextView
    private lateinit var thermobraceRisultato: TextView
    private lateinit var backButton: ImageButton

    /**
     * Metodo del ciclo di vita onCreate.
     * Inizializza l'interfaccia della pagina, i grafici e il listener del pulsante indietro.
     * @param savedInstanceState Bundle contenente lo stato salvato dell'attività.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) //richiama l'implementazione di onCreate della super classe
        setContentView(R.layout.activity_thermo_brace) //imposta il layout della pagina

        // Inizializzazione del binding
        binding = ActivityThermoBraceBinding.inflate(layoutInflater)
        // The fields below are taken from this binding, so they refer to the views shown from this
        // call on.
        setContentView(binding.root)

        // Assegna le viste utilizzando il binding
        backButton = binding.backButtonThermoBrace
        layoutThermoBrace = binding.layoutThermoBrace
        thermobracePrescritto = binding.thermobracePrescritto
        thermobraceIndossato = binding.thermobraceIndossato
        thermobracePrescrittoValore = binding.thermobracePrescrittoValore
        thermobraceIndossatoValore = binding.thermobraceIndossatoValore
        monthlyChart = binding.monthlyChart
        weeklyChart = binding.weeklyChart
        hourlyChart = binding.hourlyChart
        storicTable = binding.storicTable
        thermobraceStoric = binding.thermobraceStoric
        thermobraceData = binding.thermobraceData
        thermobraceRisultato = binding.thermobraceRisultato

        // Each size is a base value divided by scale, so a larger scale gives smaller text; for
        // example 20f with a scale of 2 gives 10 sp.
        thermobraceIndossato.setTextSize(20f / scale)
        thermobracePrescritto.setTextSize(20f / scale)
        thermobraceIndossatoValore.setTextSize(22f / scale)
        thermobracePrescrittoValore.setTextSize(22f / scale)
        thermobraceStoric.setTextSize(22f / scale)
        thermobraceData.setTextSize(18f / scale)
        thermobraceRisultato.setTextSize(18f / scale)


        // find returns the first entry whose key matches exactly, or null; with no match the text
        // is set to null and the TextView shows nothing.
        val orePrescritte = correnteData.find { it.key == "ore prescritte" }
        thermobracePrescrittoValore.text = orePrescritte?.value

        val oreIndossamento = correnteData.find { it.key == "ore indossamento" }
        thermobraceIndossatoValore.text = oreIndossamento?.value

        backButton.setOnClickListener { //gestisce il click sul pulsante per tornare indietro
            finish() //chiude l'activity corrente
        }

        // Configura e mostra il grafico mensile
        val monthlyData = createMonthlyUsageChart(correnteData)
        // createMonthlyUsageChart has already set this chart's axes and average line, so only the
        // legend, data, gestures and offsets are set here.
        val monthlyLegend = monthlyChart.legend
        monthlyLegend.textColor = ContextCompat.getColor(this, R.color.blue_lanretia)
        monthlyLegend.textSize = 15f / scale
        monthlyLegend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        monthlyLegend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        monthlyLegend.orientation = Legend.LegendOrientation.HORIZONTAL
        monthlyLegend.setDrawInside(false)
        // invalidate redraws with the data the chart holds at that moment, so data is assigned
        // before it.
        monthlyChart.data = monthlyData
        // With every gesture off, the chart cannot be dragged, zoomed or highlighted by a tap.
        monthlyChart.isTouchEnabled = false
        monthlyChart.isDragEnabled = false
        monthlyChart.setScaleEnabled(false)
        monthlyChart.setPinchZoom(false)
        monthlyChart.isDoubleTapToZoomEnabled = false
        monthlyChart.isHighlightPerTapEnabled = false
        // The top offset adds room above the plot, where the TOP alignment and
        // setDrawInside(false) place the legend.
        monthlyChart.extraTopOffset = 30f / scale
        monthlyChart.extraBottomOffset = 10f / scale // Spazio ridotto per l'etichetta dell'asse X
        monthlyChart.description.isEnabled = false // Disabilita la descrizione
        monthlyChart.invalidate()

        // Configura e mostra il grafico settimanale
        val weeklyData = createWeeklyUsageChart(correnteData)
        // Same settings as the monthly chart, except the legend text size is 14f instead of 15f.
        val weeklyLegend = weeklyChart.legend
        weeklyLegend.textColor = ContextCompat.getColor(this, R.color.blue_lanretia)
        weeklyLegend.textSize = 14f / scale
        weeklyLegend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        weeklyLegend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        weeklyLegend.orientation = Legend.LegendOrientation.HORIZONTAL
        weeklyLegend.setDrawInside(false)
        weeklyChart.data = weeklyData
        weeklyChart.isTouchEnabled = false
        weeklyChart.isDragEnabled = false
        weeklyChart.setScaleEnabled(false)
        weeklyChart.setPinchZoom(false)
        weeklyChart.isDoubleTapToZoomEnabled = false
        weeklyChart.isHighlightPerTapEnabled = false
        weeklyChart.extraTopOffset = 30f / scale
        weeklyChart.extraBottomOffset = 10f / scale // Spazio ridotto per l'etichetta dell'asse X
        weeklyChart.description.isEnabled = false // Disabilita la descrizione
        weeklyChart.invalidate()

        // Configura e mostra il grafico orario
        val hourlyData = createHourlyUsageChart(correnteData)
        // Same legend, gesture and offset settings as the monthly chart.
        val hourlyLegend = hourlyChart.legend
        hourlyLegend.textColor = ContextCompat.getColor(this, R.color.blue_lanretia)
        hourlyLegend.textSize = 15f / scale
        hourlyLegend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        hourlyLegend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        hourlyLegend.orientation = Legend.LegendOrientation.HORIZONTAL
        hourlyLegend.setDrawInside(false)
        hourlyChart.data = hourlyData
        hourlyChart.isTouchEnabled = false
        hourlyChart.isDragEnabled = false
        hourlyChart.setScaleEnabled(false)
        hourlyChart.setPinchZoom(false)
        hourlyChart.isDoubleTapToZoomEnabled = false
        hourlyChart.isHighlightPerTapEnabled = false
        hourlyChart.extraTopOffset = 30f / scale
        hourlyChart.extraBottomOffset = 10f / scale // Spazio ridotto per l'etichetta dell'asse X
        hourlyChart.description.isEnabled = false // Disabilita la descrizione
        hourlyChart.invalidate()

        // Configura la tabella storico
        storicTable.removeAllViews()
        for(storicoResult in storicoResults){
            val row = TableRow(this)
            val cellData = TextView(this)
            // Each hyphen becomes a space, so "a-b-c" is shown as "a b c".
            cellData.text = storicoResult.data.replace("-", " ")
            cellData.textSize = 18f / scale
            cellData.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            cellData.setTextColor(ContextCompat.getColor(this@ThermoBracePage, R.color.black_and_white))
            // Padding is in pixels and, unlike the text sizes, is not divided by scale.
            cellData.setPadding(8, 8, 8, 8)
            // A width of 0 with weight 1f makes the two cells split the row width evenly.
            cellData.layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
            cellData.background = ContextCompat.getDrawable(this, R.drawable.table_borders)

            val cellRisultato = TextView(this)
            // Three decimals with the default locale, so 1.23456 shows as 1.235, with the decimal
            // separator the device locale uses.
            cellRisultato.text = String.format("%.3f", storicoResult.risultato)
            cellRisultato.textSize = 18f / scale
            cellRisultato.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            cellRisultato.setTextColor(ContextCompat.getColor(this@ThermoBracePage, R.color.black_and_white))
            cellRisultato.setPadding(8, 8, 8, 8)
            cellRisultato.layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
            cellRisultato.background = ContextCompat.getDrawable(this, R.drawable.table_borders)

            row.addView(cellData)
            row.addView(cellRisultato)

            storicTable.addView(row)
        }
    }

    /**
     * Crea e restituisce un oggetto BarData per il grafico mensile
     * dei dati di utilizzo.
     */
    private fun createMonthlyUsageChart(currentData: List<ThermoBraceCurrent>): BarData {
        val entries = mutableListOf<BarEntry>()
        val labels = mutableListOf<String>()
        // Only keys starting with "ore mese" count, and their order in currentData sets the bar
        // order.
        val monthlyData = currentData.filter { it.key.startsWith("ore mese") }
        var totalUsage = 0f

        // For a key such as "ore mese Gennaio" the label is "Gennaio". The bar at x = index takes
        // the parsed value, so entries and labels stay aligned.
        monthlyData.forEachIndexed { index, data ->
            val monthName = data.key.substringAfter("ore mese ").trim()
            val usageHours = data.value!!.toFloat()
            entries.add(BarEntry(index.toFloat(), usageHours))
            labels.add(monthName)
            totalUsage += usageHours
        }

        // Mean of the parsed values; for example 10, 12 and 14 give 36 / 3 = 12.
        val averageUsage = totalUsage / entries.size

        // Configura il set di dati del grafico
        val dataSet = BarDataSet(entries, "Ore medie di indossamento per mese")
        dataSet.color = ContextCompat.getColor(this, R.color.blue)
        dataSet.valueTextSize = 12f / scale
        dataSet.valueTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
        dataSet.valueTextColor = ContextCompat.getColor(this, R.color.black_and_white)

        // For that example the label reads "Media: 12.00", with the device locale's decimal
        // separator.
        val avgText = String.format("%.2f", averageUsage)
        // Drawn across the chart at y = averageUsage once it is added to the left axis below.
        val averageLine = LimitLine(averageUsage, "Media: " + avgText).apply {
            lineWidth = 2f / scale
            lineColor = ContextCompat.getColor(this@ThermoBracePage, R.color.red_lanretia)
            textColor = ContextCompat.getColor(this@ThermoBracePage, R.color.red_lanretia)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textSize = 12f / scale
        }

        val data = BarData(dataSet)
        // Bars sit 1 apart in x units, so a width of 0.6f leaves a gap of 0.4 between neighbours.
        data.barWidth = 0.6f // restringe le barre per renderle più distanti


        // Personalizza l'asse X
        val xAxis = monthlyChart.xAxis.apply {
            // Sets up the chart itself rather than the returned data. With granularity 1f, the
            // IndexAxisValueFormatter labels each integer x with labels[x].
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            valueFormatter = IndexAxisValueFormatter(labels)
            textSize = 13f / scale
            textColor = ContextCompat.getColor(this@ThermoBracePage, R.color.blue_lanretia)
            labelRotationAngle = 45f
        }

        monthlyChart.axisLeft.apply {
            setDrawGridLines(true)
            // The Y axis starts at 0 rather than at the smallest value, and the average line is
            // attached to this axis.
            axisMinimum = 0f
            textSize = 12f / scale
            textColor = ContextCompat.getColor(this@ThermoBracePage, R.color.blue_lanretia)
            addLimitLine(averageLine)
        }

        // Only the left Y axis is drawn.
        monthlyChart.axisRight.isEnabled = false

        return data
    }

    /**
     * Crea e restituisce un oggetto BarData per il grafico settimanale
     * dei dati di utilizzo.
     */
    private fun createWeeklyUsageChart(currentData: List<ThermoBraceCurrent>): BarData {
        val entries = mutableListOf<BarEntry>()
        val labels = mutableListOf<String>()
        var totalUsage = 0f

        // Each name must match the end of a key exactly, as in "ore giorno settimana Lun".
        val days = listOf("Dom", "Lun", "Mar", "Mer", "Gio", "Ven", "Sab")

        // Days are looked up in order from "Dom" to "Sab", and each found day takes the next x
        // position, matching its label index. Days with no key add neither an entry nor a label.
        days.forEachIndexed { index, day ->
            val dayKey = "ore giorno settimana $day"
            val dayData = currentData.find { it.key == dayKey }
            dayData?.let {
                Log.d("WeeklyChart", "Data found for $day: ${it.value}") // debug
                val usageHours = it.value!!.toFloat()
                entries.add(BarEntry(labels.size.toFloat(), usageHours))
                labels.add(day)
                totalUsage += usageHours
            } ?: run {
                Log.d("WeeklyChart", "No data found for $day") // debug
            }
        }

        // Averages only the days found; for example Lun 8 and Mer 10 give 18 / 2 = 9, not 18 / 7.
        val averageUsage = totalUsage / entries.size

        // Configura il set di dati del grafico
        val dataSet = BarDataSet(entries, "Ore medie di indossamento per giorno della settimana")
        dataSet.color = ContextCompat.getColor(this, R.color.blue)
        // Each bar's value is drawn with the bold style and size set below.
        dataSet.setDrawValues(true)
        dataSet.valueTextSize = 12f / scale
        dataSet.valueTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
        dataSet.valueTextColor = ContextCompat.getColor(this, R.color.black_and_white)


        val avgText = String.format("%.2f", averageUsage)
        val averageLine = LimitLine(averageUsage, "Media: " + avgText).apply {
            lineWidth = 2f / scale
            lineColor = ContextCompat.getColor(this@ThermoBracePage, R.color.red_lanretia)
            textColor = ContextCompat.getColor(this@ThermoBracePage, R.color.red_lanretia)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textSize = 12f / scale
        }

        val data = BarData(dataSet)
        data.barWidth = 0.6f // restringe le barre per renderle più distanti


        // Personalizza l'asse X
        val xAxis = weeklyChart.xAxis.apply {
            // No label rotation is set, so day names use the axis default, unlike the monthly and
            // hourly charts.
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            valueFormatter = IndexAxisValueFormatter(labels)
            textSize = 13f / scale
            textColor = ContextCompat.getColor(this@ThermoBracePage, R.color.blue_lanretia)
        }

        // Personalizza l'asse Y
        weeklyChart.axisLeft.apply {
            setDrawGridLines(true)
            axisMinimum = 0f
            textSize = 12f / scale
            textColor = ContextCompat.getColor(this@ThermoBracePage, R.color.blue_lanretia)
            addLimitLine(averageLine)

        }

        weeklyChart.axisRight.isEnabled = false

        return data
    }

    /**
     * Crea e restituisce un oggetto BarData per il grafico orario
     * dei dati di utilizzo.
     */
    private fun createHourlyUsageChart(currentData: List<ThermoBraceCurrent>): BarData {
        val entries = mutableListOf<BarEntry>()
        val labels = mutableListOf<String>()

        // Always gives 24 bars: hour i goes to x = i - 1 with label "i", so hour 1 sits at x 0 and
        // hour 24 at x 23.
        for (i in 1..24) {
            // Imposta il valore iniziale a 0 se la chiave è mancante o il valore è nullo
            var value = 0f
            val key = "numero giorni ore: ora $i"
            // Matching is exact, so the key must read like "numero giorni ore: ora 5".
            val dataEntry = currentData.find { it.key == key }

            if (dataEntry != null) {
                value = dataEntry.value?.toFloat() ?: 0f
            }

            entries.add(BarEntry((i - 1).toFloat(), value))
            labels.add("$i")
        }

        // No average line is added here, and the number of bars does not depend on which keys
        // exist.
        val dataSet = BarDataSet(entries, "Distribuzione delle ore di indossamento")
        dataSet.color = ContextCompat.getColor(this, R.color.blue)
        dataSet.valueTextSize= 12f / scale
        dataSet.valueTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
        dataSet.valueTextColor = ContextCompat.getColor(this, R.color.black_and_white)
        dataSet.valueFormatter = IntValueFormatter() // Usa il formatter personalizzato


        val data = BarData(dataSet)
        // Unlike the other charts, the width is divided by scale; a scale of 2 gives bars 0.3 wide
        // in x units.
        data.barWidth = 0.6f / scale // restringe le barre per renderle più distanti


        // Personalizza l'asse X
        val xAxis = hourlyChart.xAxis.apply {
            // labelCount 24 with granularity 1f asks for one label per bar, and each label is
            // labels[x], the hour number.
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            valueFormatter = IndexAxisValueFormatter(labels)
            textSize = 10f / scale
            textColor = ContextCompat.getColor(this@ThermoBracePage, R.color.blue_lanretia)
            labelRotationAngle = 90f
            labelCount = 24
        }

        // The Y axis starts at 0, and this chart gets no limit line.
        hourlyChart.axisLeft.apply {
            setDrawGridLines(true)
            axisMinimum = 0f
            textSize = 12f / scale
            textColor = ContextCompat.getColor(this@ThermoBracePage, R.color.blue_lanretia)
        }

        hourlyChart.axisRight.isEnabled = false // Disabilita l'asse Y destro

        return data
    }
}
