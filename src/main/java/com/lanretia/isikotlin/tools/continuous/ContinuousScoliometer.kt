/*
 * Records a continuous tilt scan. Rotation-vector events give the roll angle, which is shown on
 * screen and, while a run is active, copied about every millisecond into codeValues by a Runnable
 * that reposts itself. Either sector button or volume down advances one press sequence: in whole
 * mode one press starts the run and the next ends it, and in sector mode each press closes the
 * samples since the previous press and moves the label to the next landmark. getMeasurements
 * resamples each closed span into a fixed number of averages, and the final press builds a signed
 * salva_campioni URL and sends it. On success the user is offered the chart; on failure the URL is
 * saved to a file and a retry is offered.
 */
package com.lanretia.isikotlin.tools.continuous

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityContinuousScoliometerBinding
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.queries.generateUrlLanretia
import java.io.File
import java.io.FileWriter
import java.io.IOException
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import kotlin.properties.Delegates

/**
 * The continuous scan with the phone laid across the back: the side tilt (roll) is sampled, as
 * ContinuousTorsiometer samples the heading, and sent with salva_campioni.
 */
class ContinuousScoliometer : AppCompatActivity(),SensorEventListener{
    private lateinit var binding: ActivityContinuousScoliometerBinding
    private lateinit var dialogBuilder:AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private lateinit var textContinuousTorsiometer: TextView
    private lateinit var sensorManager: SensorManager
    /**
     * rotationMatrix is a 3x3 matrix filled by getRotationMatrixFromVector. getOrientation fills
     * orientation with azimuth, pitch and roll in radians, and only index 2 (roll) is used.
     */
    private var rotationMatrix = FloatArray(9)
    private var orientation = FloatArray(3)
    /**
     * This offset, in degrees, is subtracted from the roll. It stays 0 until volume up or the
     * calibrator button sets it.
     */
    private var calibrator:Double=0.0
    private lateinit var front:String
    private lateinit var bending:String
    private lateinit var message:String
    /**
     * Holds the raw samples of the span that is still open. Each press that closes a span
     * resamples this list and then clears it.
     */
    private val codeValues = mutableListOf<Double>()
    /**
     * angle is the rounded, absolute value shown on screen, while angleNoABS is the signed,
     * unrounded value that the sampler stores.
     */
    private var angle = 0
    private var angleNoABS:Double = 0.0
    /**
     * Both are set once in onCreate from the extras. Together they choose the number of sectors,
     * the resample size and the m-index range in createUrl.
     */
    private var sector by Delegates.notNull<Boolean>()
    private var skull by Delegates.notNull<Boolean>()
    /**
     * Time of the last sensor event that was processed, used to thin updates to at most one every
     * 100 ms.
     */
    private var lastUpdatedTime:Long = 0
    /**
     * startTime is stamped at the first press and endTime at the final one; their difference is
     * sent as tempo.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * The uncalibrated roll rounded to one decimal. Volume up copies it into calibrator.
     */
    private var angleT: Double = 0.0
    /**
     * While true, every processed sensor event re-arms the sampler. sendQueries sets it back to
     * false.
     */
    private var start = false
    /**
     * One resampled list per closed span, in press order. createUrl reads the lists by position.
     */
    private var listOfMeasures = mutableListOf<List<Double>>()
    //We use a Handler object to run a Runnable that saves data every millisecond
    private val handler = Handler()
    /**
     * Stays false until the first press of a run, which starts timing instead of storing a span.
     */
    private var firstMeasure = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContinuousScoliometerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        message = intent.getStringExtra("value").orEmpty() // ClientSummary passes no "value"
        // Only the exact text "1" turns on sector mode or the skull start; a missing extra counts
        // as false.
        sector = intent.getStringExtra("sector") == "1"
        skull = intent.getStringExtra("skull") == "1"
        // bending and front become tipo and piano in the upload and the name of the pending file.
        // A missing extra throws here.
        bending = intent.getStringExtra("bending")!!
        front = intent.getStringExtra("front")!!

        // In sector mode both labels name the first landmark, skull or C7. In whole mode the
        // labels stay as the layout sets them until the first press.
        if (sector && !skull) {
            binding.buttonSectorLeftS.text = "C7"
            binding.buttonSectorRightS.text = "C7"
        }
        else if(sector && skull){
            binding.buttonSectorLeftS.text = getString(R.string.skull)
            binding.buttonSectorRightS.text = getString(R.string.skull)
        }

        // With zero width and weight 0.5 each, the two buttons split the row equally. The same
        // params object is given to both.
        val params = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT,
            0.5f
        )
        params.setMargins(15, 0, 15, 0)
        binding.buttonSectorLeftS.layoutParams = params
        binding.buttonSectorRightS.layoutParams = params
        // The left button handler and startStopButtonClicked repeat these same steps, so any
        // change to the press sequence has to be made in all three.
        binding.buttonSectorRightS.setOnClickListener {
            // The first press of a run stamps startTime and sets start, so the next processed
            // sensor event begins sampling. Later presses leave startTime as it is.
            if (!firstMeasure) {
                startTime = System.currentTimeMillis()
                start = true
            }
            // Whole mode: the first press only relabels both buttons to the finish text. The
            // second press finds that text, resamples everything gathered since the first press
            // into one list, and sends.
            if (!sector) {
                if (!firstMeasure) {
                    binding.buttonSectorRightS.text = getString(R.string.finish)
                    binding.buttonSectorLeftS.text = getString(R.string.finish)
                    firstMeasure = true
                } else {
                    listOfMeasures.add(getMeasurements(codeValues))
                    codeValues.clear()
                    if (binding.buttonSectorRightS.text == getString(R.string.finish)) {
                        endTime = System.currentTimeMillis()
                        sendQueries()
                    }
                }
            } else {
                // Sector mode: the first press opens the first span without storing anything.
                // Every later press stores the span since the previous press, and codeValues is
                // emptied either way.
                if (!firstMeasure) {
                    firstMeasure = true
                } else {
                    listOfMeasures.add(getMeasurements(codeValues))
                }
                codeValues.clear()
                // Only the right button's label is tested, and both labels are always changed
                // together. The chain runs skull, C7, T6, T12, L3, S1, and a press on S1 (or any
                // label not listed) closes the last span and sends. Starting from C7 this stores
                // four spans; starting from skull it stores five, the counts createUrl loops over.
                when {
                    // The skull label is only shown before the first press, and that press has
                    // already set start in the opening block.
                    binding.buttonSectorRightS.text == getString(R.string.skull) -> {
                        binding.buttonSectorRightS.text = "C7"
                        binding.buttonSectorLeftS.text = "C7"
                    }
                    binding.buttonSectorRightS.text == "C7" -> {
                        start = true
                        binding.buttonSectorRightS.text = "T6"
                        binding.buttonSectorLeftS.text = "T6"
                    }
                    binding.buttonSectorRightS.text == "T6" -> {
                        start = true
                        binding.buttonSectorRightS.text = "T12"
                        binding.buttonSectorLeftS.text ="T12"
                    }
                    binding.buttonSectorRightS.text == "T12" -> {
                        start = true
                        binding.buttonSectorRightS.text = "L3"
                        binding.buttonSectorLeftS.text = "L3"
                    }
                    binding.buttonSectorRightS.text == "L3" -> {
                        start = true
                        binding.buttonSectorRightS.text = "S1"
                        binding.buttonSectorLeftS.text = "S1"
                    }
                    else -> {
                        // endTime fixes tempo. sendQueries then stops re-arming the sampler.
                        endTime = System.currentTimeMillis()
                        sendQueries()
                    }
                }
            }
        }

        // Same steps as the right button handler.
        binding.buttonSectorLeftS.setOnClickListener {
            if (!firstMeasure) {
                startTime = System.currentTimeMillis()
                start = true
            }
            if (!sector) {
                if (!firstMeasure) {
                    binding.buttonSectorRightS.text = getString(R.string.finish)
                    binding.buttonSectorLeftS.text = getString(R.string.finish)
                    firstMeasure = true
                } else {
                    listOfMeasures.add(getMeasurements(codeValues))
                    codeValues.clear()
                    if (binding.buttonSectorRightS.text == getString(R.string.finish)) {
                        endTime = System.currentTimeMillis()
                        sendQueries()
                    }
                }
            } else {
                if (!firstMeasure) {
                    firstMeasure = true
                } else {
                    listOfMeasures.add(getMeasurements(codeValues))
                }
                codeValues.clear()
                when {
                    binding.buttonSectorRightS.text == getString(R.string.skull) -> {
                        binding.buttonSectorRightS.text = "C7"
                        binding.buttonSectorLeftS.text = "C7"
                    }
                    binding.buttonSectorRightS.text == "C7" -> {
                        start = true
                        binding.buttonSectorRightS.text = "T6"
                        binding.buttonSectorLeftS.text = "T6"
                    }
                    binding.buttonSectorRightS.text == "T6" -> {
                        start = true
                        binding.buttonSectorRightS.text = "T12"
                        binding.buttonSectorLeftS.text = "T12"
                    }
                    binding.buttonSectorRightS.text == "T12" -> {
                        start = true
                        binding.buttonSectorRightS.text = "L3"
                        binding.buttonSectorLeftS.text = "L3"
                    }
                    binding.buttonSectorRightS.text == "L3" -> {
                        start = true
                        binding.buttonSectorRightS.text = "S1"
                        binding.buttonSectorLeftS.text = "S1"
                    }
                    else -> {
                        endTime = System.currentTimeMillis()
                        sendQueries()
                    }
                }
            }
        }


        if(deviceNight) {
            binding.calibratorContinuousScoliometer.setImageResource(R.drawable.white_calibrator)
            binding.exitContinuousScoliometer.setImageResource(R.drawable.white_logout)
        }
        else{
            binding.calibratorContinuousScoliometer.setImageResource(R.drawable.calibrator)
            binding.exitContinuousScoliometer.setImageResource(R.drawable.blue_logout)
        }
        // The angle is shown in the layout's own text view, which waits for the first reading.
        textContinuousTorsiometer = binding.textContinuousScoliometer
        textContinuousTorsiometer.textSize = 70f/scale

        // onResume reads this field, so it has to be set here; onCreate always runs before
        // onResume.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager


        binding.exitContinuousScoliometer.setOnClickListener {
            finish()
        }
    }

    //Ich registriere mithilfe der onResume Methode den Eventlistener auf dem Sensor Manager
    override fun onResume() {
        super.onResume()
        // Registers at SENSOR_DELAY_GAME. useSensor then thins the events to one per 100 ms.
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.also {
            sensorManager.registerListener(this,it,
                SensorManager.SENSOR_DELAY_GAME)
        }

        // Without a rotation vector sensor no angle can be measured. The dialog's OK button closes
        // the activity, and dialog is assigned before the dialog is shown, so the click can reach
        // it.
        if(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
            dialogBuilder = AlertDialog.Builder(this)
            val popUpView = layoutInflater.inflate(R.layout.pop_up_sensor_not_supported,null)
            popUpView.findViewById<TextView>(R.id.okSensor).setOnClickListener {
                dialog.cancel()
                finish()
            }
            dialogBuilder.setView(popUpView)
            dialog = dialogBuilder.create()
            dialog.show()
        }
    }

    //Ich melde mich wieder während der OnPause Methode von dem Eventlistener ab
    override fun onPause() {
        super.onPause()
        // Sensor events stop while the activity is paused; onResume registers the listener again.
        sensorManager.unregisterListener(this)
    }
    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null){
            useSensor(event)
        }
    }


    //Hier wird eigentlich die Konstruktion der Measurements Ergebnisse konfiguriert
    private fun useSensor(event: SensorEvent) {
        //Hier wird geprüft, ob es sich bei dem erhaltenen Event und dem Event von dem Rotation Vector Sensor(so wie in dem Sensor Manager gewählt) ist
        val sensor  = event.sensor
        if(sensor != null && sensor.type == Sensor.TYPE_ROTATION_VECTOR){
            val updateTime = System.currentTimeMillis()
            // After an event at time t is processed, the next one used is the first that arrives
            // more than 100 ms later. The first event is always used, because lastUpdatedTime
            // starts at 0.
            if (updateTime - lastUpdatedTime > 100) {
                lastUpdatedTime = updateTime
                SensorManager.getRotationMatrixFromVector(this.rotationMatrix,event.values)
                SensorManager.getOrientation(rotationMatrix,orientation)
                //Hier ist es wichtig, dass ich von einem Absoluten Intervall von [0,360] zu einem Relativen Intervall von [-180,180]
                //deshalb rechne ich mithilfe der gut bekannten Formel : y = (x % n + n) % n im Fall n = 360 normalisiere ich das Ergebniss
                angle =( (Math.toDegrees(orientation[2].toDouble()) - calibrator).roundToInt() % 360 +360)%360
                // Example: a roll of 175.0° with calibrator -10.0 gives 185, which becomes -175
                // here and 175 on screen after abs.
                if(angle > 180){
                    angle -= 360
                }
                // With the same inputs, angleNoABS is 185.0 - 360 = -175.0. A roll of 12.3° with
                // calibrator 2.0 gives 10.3 here, while the screen shows 10.
                angleNoABS =((Math.toDegrees(orientation[2].toDouble()) - calibrator))
                if(angleNoABS > 180){
                    angleNoABS -= 360
                }
                angle = abs(angle)
                //Hier bestimmt wir die Dezimalstelle nach dem Komma
                angleT = (Math.rint(Math.toDegrees(orientation[2].toDouble())*10))/10
                // The listener is set again on every processed event. A click stores the latest
                // roll, rounded to one decimal, as the zero: 3.46° gives rint(34.6)/10 = 3.5.
                binding.calibratorContinuousScoliometer.setOnClickListener {
                    calibrator = (Math.rint(Math.toDegrees(orientation[2].toDouble()) * 10)) / 10

                }
                textContinuousTorsiometer.text = angle.toString()

                // While start is set, each processed event schedules a reset of start after 40 s
                // and keeps a single sampling chain running. start is also cleared by sendQueries.
                if(start) {
                    handler.postDelayed({
                        start = false
                    }, 40000)
                    // saveValueRunnable reposts itself, so removing it before posting keeps a
                    // single pending copy. Without the removal, each processed event would start
                    // another chain and multiply the sampling rate.
                    handler.removeCallbacks(saveValueRunnable)
                    handler.postDelayed(saveValueRunnable, 1);

                }

            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // angleT is the raw roll, so after this the angle shown reads about 0 at the current
            // position.
            KeyEvent.KEYCODE_VOLUME_UP -> {calibrator=angleT}
            // Volume down acts like a press on the sector buttons.
            KeyEvent.KEYCODE_VOLUME_DOWN -> {startStopButtonClicked(binding.buttonSectorRightS,binding.buttonSectorLeftS)}
        }
        // Returning true marks the key as handled, so the volume keys do not also change the
        // volume here.
        return true
    }

    /**
     * Resamples one span to a fixed length: 100 values per sector, or for a whole run 500 with the
     * skull start and 400 without. These lengths match the m001 to m500 and m001 to m400 ranges
     * built in createUrl.
     */
    private fun getMeasurements(realListOfValues:MutableList<Double>):MutableList<Double>{
        val size:Int = if(sector){
            100
        } else if(skull){
            500
        } else{
            400
        }

        var listMeasures = mutableListOf<Double>()
        val listInject = realListOfValues.size.toDouble()
        // Example: 1234 samples and size 100 give an interval of 12.34. Chunk i covers indices
        // from (12.34*i) to (12.34*(i+1)) with both ends truncated, so 0..12, 12..24, and so on up
        // to 1221..1234. Each chunk is averaged and rounded to one decimal. With fewer samples
        // than size, some chunks are empty, and the average of an empty list is NaN, so those
        // entries are NaN.
        val interval = listInject/size
        println("interval: $interval")
        for(i in 0 until size){
            val ratio = (interval*i).toInt()
            listMeasures.add( (Math.rint(realListOfValues.slice(ratio until (interval*(i+1)).toInt()).average()*10))/10)
        }
        return listMeasures
    }

    /**
     * Runs on the main looper, since the Handler was created there, and appends the latest
     * angleNoABS roughly every millisecond. That value changes at most every 100 ms, so
     * neighbouring samples repeat and the count grows with elapsed time. Only useSensor, before
     * reposting, and onDestroy remove it.
     */
    private val saveValueRunnable: Runnable = object : Runnable {
        override fun run() {
            codeValues.add(angleNoABS)
            handler.postDelayed(this, 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the sampling chain so it no longer touches codeValues after the activity is gone.
        handler.removeCallbacks(saveValueRunnable)
    }

    //------------------------------- Methods to obtain JSON --------------------------------------

    //Utility function to extract a map out of a JSONObject
    private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith {
        when (val value = get(it)) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }

    // ------------------------------- Method for sending queries -------------------------------

    private fun sendQueries(){
        // Clearing start means later sensor events no longer re-arm the sampler.
        start = false
        println("listOfList: $listOfMeasures")
        // The URL is rebuilt from listOfMeasures on every call, so a retry from errorUpload sends
        // the same measures with a fresh key.
        val urlString = createUrl()
        val request = Request.Builder()
            .url(urlString)
            .build()

        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        // enqueue runs the callbacks on an OkHttp worker thread, so every dialog is opened through
        // runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val jsonData = response.body?.string()?.let { getJsonFromString(it) }
                // Success needs the literal text "code":"Ok" in the parsed reply. A missing body
                // makes jsonData null, whose text "null" fails this test.
                if(!jsonData.toString().contains("\"code\":\"Ok\"")){
                    runOnUiThread {
                        errorUpload(urlString)
                    }
                } else {
                    try {
                        // The rest of the reply is parsed and only printed. Any exception here
                        // counts as a failed upload, so the pending file is written.
                        val jsonDataString = jsonData!!.replace("\"code\":\"Ok\",","")
                        var jSon = JSONObject (jsonDataString)
                        var map:Map<*,*>
                        val mapper = ObjectMapper();
                        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
                        mapper.readValue(jSon.toString(),object: TypeReference<Map<Any, Any>>() {}).also { map = it }
                        println("map: $map")
                        runOnUiThread {
                            correctUpload()
                        }
                    } catch (ex:Exception){
                        runOnUiThread {
                            errorUpload(urlString)
                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    errorUpload(urlString)
                }
            }
        })
    }


    private fun createUrl() : String {
        var urlString: String
        var paramsUrlString = ""
        // "0" marks a sector run and "1" a whole run. correctUpload passes the same value to the
        // chart.
        val totale = if (sector) "0" else "1"
        //duration in seconds, rounded to one decimal
        val timeMis = (Math.rint((endTime - startTime).toDouble() / 1000 * 10)) / 10
        val queryParams: Array<Pair<String, String>> = arrayOf(
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to globalPatient.comunePersonId,
            "tipo" to bending,
            "piano" to front,
            "totale" to totale,
            "tempo" to "$timeMis")
        //query parameters common to every upload
        urlString = generateUrlLanretia("salva_campioni",*queryParams)
        var range: IntRange
        //Measurements starting from the skull have one more sector
        if(skull){
            var index:Int
            // A sector run reads listOfMeasures[0] to [4] and a whole run only [0]; fewer lists
            // would throw IndexOutOfBoundsException.
            for(i in 0 until if(sector) 5 else 1){
                range = (if(sector) listOfMeasures[i] else listOfMeasures[0]).indices
                println("indices: $range")
                for(j in range){
                    index = if(sector) (j + i*100)+1 else j+1
                    // %03d pads to three digits, so 7 becomes 007 and 500 stays 500.
                    val formatIndex = String.format("%03d", index)
                    paramsUrlString += "&m$formatIndex=${(if(sector) listOfMeasures[i] else listOfMeasures[0])[j]}"
                }
            }
        }else{
            // Without the skull start: four sector spans give m001 to m400, and a whole run of 400
            // gives the same range.
            for(i in 0 until if(sector) 4 else 1){
                range = (if(sector) listOfMeasures[i] else listOfMeasures[0]).indices
                println("indices: $range")
                for(j in range){
                    val index2 = if(sector) (j + i*100)+1 else j+1
                    val formatIndex = String.format("%03d", index2)
                    paramsUrlString += "&m$formatIndex=${(if(sector) listOfMeasures[i] else listOfMeasures[0])[j]}"
                }
            }
        }
        urlString += paramsUrlString
        //signing the request with the public token, the key and its hash
        val chiave = floor(System.currentTimeMillis().toDouble()/1000).toString()
        // The hash covers only the key and the private token, not the measures, and these three
        // parameters always come last.
        val calcolato = HashTextTest.sha1(chiave+globalUser.privateToken)
        urlString += "&pubblico=${globalUser.publicToken}&chiave=$chiave&calcolato=$calcolato"
        return urlString
    }

    //--------------- What do we do if the upload was correct--------------------------

    private fun correctUpload() {
        // Pending files are deleted before the finishing check, so they are removed even when no
        // dialog can be shown.
        deleteFilesCreated()
        if (isFinishing || isDestroyed) return

        dialogBuilder = AlertDialog.Builder(this)
        val popUpView = layoutInflater.inflate(R.layout.pop_up_correct_upload_measures,null)
        val correctUploadImage = popUpView.findViewById<ImageView>(R.id.correctUploadImage)
        val correctUploadText = popUpView.findViewById<TextView>(R.id.correctUploadText)
        correctUploadText.textSize = 25f/scale
        correctUploadText.typeface = Typeface.create("Roboto",Typeface.NORMAL)
        if(deviceNight){
            correctUploadImage.setImageResource(R.drawable.correct_upload_white)}
        else{
            correctUploadImage.setImageResource(R.drawable.correct_upload_green)}
        val seeChartContinuousMeasure = popUpView.findViewById<AppCompatButton>(R.id.seeChartContinuousMeasure)
        val cancelContinuousMeasure = popUpView.findViewById<AppCompatButton>(R.id.cancelContinuousMeasure)
        seeChartContinuousMeasure.textSize = 20f/scale
        cancelContinuousMeasure.textSize = 20f/scale

        // The chart gets the same piano, tipo and totale as the upload, so it shows this run.
        seeChartContinuousMeasure.setOnClickListener {
            dialog.cancel()
            val intent = Intent(this, ContinuousChart::class.java).apply { }
            intent.putExtra("piano",front)
            intent.putExtra("tipo",bending)
            intent.putExtra("totale",if(sector)"0" else "1")
            finish()
            startActivity(intent)
        }
        cancelContinuousMeasure.setOnClickListener {
            dialog.cancel()
            finish()
        }

        dialogBuilder.setView(popUpView)
        dialog = dialogBuilder.create()
        dialog.show()
        // Not cancelable, so the user has to pick one of the two buttons.
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    //--------------- What do we do if the upload was incorrect--------------------------

    private fun errorUpload(query:String) {
        // The URL is saved before the finishing check, so it is kept even when no dialog can be
        // shown.
        createFileToUpload(query)
        if (isFinishing || isDestroyed) return
        dialogBuilder = AlertDialog.Builder(this)
        val popUpView = layoutInflater.inflate(R.layout.pop_up_error_upload_measures,null)

        val errorUploadMeasuresTitle = popUpView.findViewById<TextView>(R.id.errorUploadMeasuresTitle)
        errorUploadMeasuresTitle.textSize = 20f/scale
        errorUploadMeasuresTitle.typeface = Typeface.create("Roboto",Typeface.BOLD)

        val errorUploadDescription = popUpView.findViewById<TextView>(R.id.saveInFolderDescription)
        errorUploadDescription.textSize = 18f/scale
        errorUploadDescription.typeface = Typeface.create("Roboto",Typeface.NORMAL)

        val tryAgainSurvey = popUpView.findViewById<AppCompatButton>(R.id.tryAgainUploadMeasures)
        tryAgainSurvey.textSize = 20f/ scale
        tryAgainSurvey.typeface = Typeface.create("Roboto",Typeface.BOLD)

        val cancelUploadMeasure = popUpView.findViewById<TextView>(R.id.errorCancelUploadMeasure)
        cancelUploadMeasure.textSize = 18f/scale
        cancelUploadMeasure.typeface = Typeface.create("Roboto",Typeface.NORMAL)

        // A retry builds a new URL with a fresh key. If it fails again the file is overwritten,
        // and if it succeeds the file is deleted.
        tryAgainSurvey.setOnClickListener {
            sendQueries()
            dialog.cancel() }

        cancelUploadMeasure.setOnClickListener {
            dialog.cancel()
            finish()
        }

        dialogBuilder.setView(popUpView)
        dialog = dialogBuilder.create()
        dialog.show()
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun createFileToUpload(query:String){
        // Pending queries go under app-specific external storage, in one directory per patient, in
        // a Scoliometro subdirectory.
        val patientDirectory = File(baseContext.getExternalFilesDir(null),globalPatient.comunePersonId)
        if(!patientDirectory.exists()){
            patientDirectory.mkdirs()
        }

        val scoliometerDirectory = File(patientDirectory,"Scoliometro")
        if (!scoliometerDirectory.exists()) {
            scoliometerDirectory.mkdirs()
        }

        // Named as ClientSummary reads them back: <plane>_<posture>_<totale|settori>.txt
        createOrWriteFile(scoliometerDirectory, front + "_" + bending + "_" + (if (sector) "settori" else "totale") + ".txt", query)
    }

    private fun createOrWriteFile(directory : File , nameFile : String , text : String){
        val file = File(directory,nameFile)
        if(!file.exists()) {
            file.createNewFile()
        }
        // FileWriter replaces any earlier content, so only the latest failed query for each name
        // is kept.
        val fileWriter = FileWriter(file)
        fileWriter.write(text)
        fileWriter.close()
    }

    /**
     * Deletes all eight known pending names, in both the Scoliometro and Torsiometro directories,
     * so a successful upload here also clears pending torsiometer files for this patient.
     */
    private fun deleteFilesCreated() {
        val patientDirectory = File(baseContext.getExternalFilesDir(null),globalPatient.comunePersonId)
        val scoliometerDirectory  = File(patientDirectory,"Scoliometro")
        val torsiometerDirectory  = File(patientDirectory,"Torsiometro")

        val file1 = File(scoliometerDirectory,"sagittale_ortostatica_totale.txt")
        if(file1.exists()){
            file1.delete()
        }

        val file2 = File(scoliometerDirectory,"frontale_flessione_totale.txt")
        if(file2.exists()){
            file2.delete()
        }

        val file3 = File(scoliometerDirectory,"sagittale_ortostatica_settori.txt")
        if(file3.exists()){
            file3.delete()
        }

        val file4 = File(scoliometerDirectory,"frontale_flessione_settori.txt")
        if(file4.exists()){
            file4.delete()
        }

        val file5 = File(torsiometerDirectory,"frontale_ortostatica_totale.txt")
        if(file5.exists()){
            file5.delete()
        }

        val file6 = File(torsiometerDirectory,"frontale_ortostatica_settori.txt")
        if(file6.exists()){
            file6.delete()
        }

        val file7 = File(torsiometerDirectory,"sagittale_flessione_totale.txt")
        if(file7.exists()){
            file7.delete()
        }

        val file8 = File(torsiometerDirectory,"sagittale_flessione_settori.txt")
        if(file8.exists()){
            file8.delete()
        }

        // Directories are removed only when empty, inner ones first, so the patient directory can
        // become empty in the same call. A null result from list() is treated as empty.
        if (scoliometerDirectory.exists() && scoliometerDirectory.isDirectory) {
            val files: Array<out String>? = scoliometerDirectory.list()
            if (files == null || files.isEmpty()) {
                scoliometerDirectory.delete()
            }
        }
        if (torsiometerDirectory.exists() && torsiometerDirectory.isDirectory) {
            val files: Array<out String>? = torsiometerDirectory.list()
            if (files == null || files.isEmpty()) {
                torsiometerDirectory.delete()
            }
        }
        if (patientDirectory.exists() && patientDirectory.isDirectory) {
            val files: Array<out String>? = patientDirectory.list()
            if (files == null || files.isEmpty()) {
                patientDirectory.delete()
            }
        }
    }

    /**
     * Volume-down form of the sector button handlers, with the buttons passed in. onKeyDown passes
     * the right button first, and that is the one whose label is tested.
     */
    private fun startStopButtonClicked(buttonSectorRight : Button, buttonSectorLeft : Button){
        if (!firstMeasure) {
            startTime = System.currentTimeMillis()
            start = true
        }
        if (!sector) {
            if (!firstMeasure) {
                buttonSectorRight.text = getString(R.string.finish)
                buttonSectorLeft.text = getString(R.string.finish)
                firstMeasure = true
            } else {
                listOfMeasures.add(getMeasurements(codeValues))
                codeValues.clear()
                if (buttonSectorRight.text == getString(R.string.finish)) {
                    endTime = System.currentTimeMillis()
                    sendQueries()
                }
            }
        } else {
            if (!firstMeasure) {
                firstMeasure = true
            } else {
                listOfMeasures.add(getMeasurements(codeValues))
            }
            codeValues.clear()
            when {
                buttonSectorRight.text == getString(R.string.skull) -> {
                    buttonSectorRight.text = "C7"
                    buttonSectorLeft.text = "C7"
                }
                buttonSectorRight.text == "C7" -> {
                    start = true
                    buttonSectorRight.text = "T6"
                    buttonSectorLeft.text = "T6"
                }
                buttonSectorRight.text == "T6" -> {
                    start = true
                    buttonSectorRight.text = "T12"
                    buttonSectorLeft.text ="T12"
                }
                buttonSectorRight.text == "T12" -> {
                    start = true
                    buttonSectorRight.text = "L3"
                    buttonSectorLeft.text = "L3"
                }
                buttonSectorRight.text == "L3" -> {
                    start = true
                    buttonSectorRight.text = "S1"
                    buttonSectorLeft.text = "S1"
                }
                else -> {
                    endTime = System.currentTimeMillis()
                    sendQueries()
                }
            }
        }
    }
}
