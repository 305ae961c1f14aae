/*
 * Shows a patient's photo-upload screen: a ViewPager2 of upload pages kept in step with a bottom
 * navigation menu, plus controls for choosing camera or gallery and a manual rotation. The shared
 * caricaFoto flag picks between an online look and an offline look. In online mode, saved photo
 * records are read from user/foto.txt into globalPhotos. Flipping the flag restarts the activity,
 * so onCreate applies everything again. Whether globalPhotos holds a photo of type 26 to 29
 * decides if the collaudo page and menu item exist, and a position-to-menu mapping keeps swipes
 * and menu taps matched. loading must run before createFragment, which closes the loading dialog.
 */
package com.lanretia.isikotlin.tools.photo_upload

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.caricaFoto
import com.lanretia.isikotlin.classes.Photos
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalPhotos
import com.lanretia.isikotlin.client.ViewPagerAdapter
import com.lanretia.isikotlin.databinding.ActivityHomePhotoUploadBinding
import com.lanretia.isikotlin.scale
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class HomePhotoUpload : AppCompatActivity() {

    private lateinit var dialogBuilderLoading : AlertDialog.Builder
    private lateinit var dialogLoading : AlertDialog
    private lateinit var dialogBuilder : AlertDialog.Builder
    private lateinit var dialog : AlertDialog
    /**
     * Rotation code chosen in the rotation dialog: 0 for the zero button, 1 for minus90, 2 for
     * plus90, 3 for upsideDown. It starts at 0 for each new instance and is written to
     * rotation.txt by saveRotation.
     */
    var manualRotation = 0
    /**
     * Set by the camera and gallery buttons; it is true by default and after a camera tap, and
     * false after a gallery tap.
     */
    var useCamera = true
    lateinit var binding : ActivityHomePhotoUploadBinding

    /**
     * True when globalPhotos holds no photo of type 26, 27, 28 or 29. The collaudo menu item is
     * then removed and its page is left out of the pager, which shifts the later pages down by
     * one.
     */
    var collaudoAssente = true

    /**
     * The toggle restarts this activity while the loading dialog is up, so it is cancelled here
     * rather than left showing after its activity is gone. The isInitialized check covers a
     * destroy that happens before loading ever ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::dialogLoading.isInitialized) {
            dialogLoading.cancel()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomePhotoUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        collaudoAssente = true

        // Scans globalPhotos as it stands when onCreate starts; in online mode, readPhotos
        // replaces its contents only afterwards.
        globalPhotos.forEach { photos ->
            if (photos.photoType == 26 || photos.photoType == 27 ||
                photos.photoType == 28 || photos.photoType == 29) collaudoAssente = false
        }
        val bottomNav = binding.bottomPhotoUpload
        val bottomNavMenu = bottomNav.menu

        // Removing the item makes the bottom menu match the pager that createFragment builds
        // without a collaudo page.
        if (collaudoAssente) {
            bottomNavMenu.removeItem(R.id.menu_collaudo)
        }


        // Flips the shared caricaFoto flag and restarts this screen instead of restyling it in
        // place. The new instance's onCreate reads the flag and applies the online or offline
        // look. The loading dialog shown here is cancelled by onDestroy.
        binding.toggleButton.setOnClickListener {

            if (caricaFoto){
                loading()
                caricaFoto = false
                binding.layoutPhotoUpload.background = ContextCompat.getDrawable(this, R.color.background_offline)
                val intent = Intent(this, HomePhotoUpload::class.java)
                finish()
                this.startActivity(intent)
            }
            else{
                loading()
                caricaFoto = true
                binding.layoutPhotoUpload.background = ContextCompat.getDrawable(this, R.color.background)
                val intent = Intent(this, HomePhotoUpload::class.java)
                finish()
                this.startActivity(intent)
            }

        }

        println("caricaFoto: $caricaFoto")

        // The loading dialog must exist before createFragment cancels it; dialogLoading is
        // lateinit, so skipping this call would make createFragment throw.
        loading()

        // Online mode reloads globalPhotos from disk; offline mode builds the pages from whatever
        // globalPhotos already holds.
        if (caricaFoto) {
            binding.layoutPhotoUpload.background = ContextCompat.getDrawable(this, R.color.background)
            readPhotos()
            createFragment()
        }
        else {
            binding.layoutPhotoUpload.background = ContextCompat.getDrawable(this, R.color.background_offline)
            createFragment()
        }

        // Font sizes are divided by the shared scale value, so a scale of 2 turns the 25 sp title
        // into 12.5 sp.
        binding.photoPatient.textSize = 25f / scale
        binding.cameraPhoto.textSize = 12f / scale
        binding.galleryPhoto.textSize = 12f / scale
        binding.photoRotation.textSize = 9f / scale
        // The offline look keeps this blue text; the online branch below replaces it with white.
        binding.photoRotation.setTextColor(ContextCompat.getColor(this,R.color.button_text_blue_lanretia))

        // The offline look uses white and offline drawables and shows the toggle checked; the
        // online look uses the blue set with the toggle unchecked.
        if (!caricaFoto)
        {
            binding.exitPhoto.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.white_arrow_back))
            binding.photoSeparator1.background = ContextCompat.getDrawable(this,R.color.white)
            binding.photoSeparator2.background = ContextCompat.getDrawable(this,R.color.white)
            binding.radioGroupPhoto.background = ContextCompat.getDrawable(this,R.drawable.out_line_offline)
            binding.cameraPhoto.background = ContextCompat.getDrawable(this,R.drawable.select_round_button_offline)
            binding.galleryPhoto.setTextColor(ContextCompat.getColor(this,R.color.button_offline))
            binding.photoPatient.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.photoRotation.background = ContextCompat.getDrawable(this,R.drawable.select_round_button_offline)
            binding.toggleButton.isChecked = true
            binding.toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.offline_mode,0)
            binding.toggleButton.background = ContextCompat.getDrawable(this,R.drawable.select_round_button_offline)
        }
        else
        {
            binding.exitPhoto.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.blue_arrow_back))
            binding.photoSeparator1.background = ContextCompat.getDrawable(this,R.drawable.line_separator)
            binding.photoSeparator2.background = ContextCompat.getDrawable(this,R.drawable.line_separator)
            binding.radioGroupPhoto.background = ContextCompat.getDrawable(this,R.drawable.out_line)
            binding.cameraPhoto.background = ContextCompat.getDrawable(this,R.drawable.select_round_button_blue)
            binding.galleryPhoto.setTextColor(ContextCompat.getColor(this,R.color.blue_lanretia_fixed))
            binding.photoPatient.setTextColor(ContextCompat.getColor(this, R.color.blue_lanretia))
            binding.photoRotation.setTextColor(ContextCompat.getColor(this,R.color.white))
            binding.photoRotation.background = ContextCompat.getDrawable(this,R.drawable.select_round_button_blue)
            binding.toggleButton.isChecked = false
            binding.toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.online_mode,0)
            binding.toggleButton.background = ContextCompat.getDrawable(this,R.drawable.select_round_button_blue)
        }
        binding.photoPatient.text = globalPatient.nameSurname
        binding.bottomPhotoUpload.menu.getItem(0).isCheckable = true


        // Builds a fresh rotation dialog on each tap and preselects the radio button matching
        // manualRotation. Each new choice is saved to disk at once, so OK only closes the dialog.
        binding.photoRotation.setOnClickListener {

            dialogBuilder = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val dialogView: View = inflater.inflate(R.layout.pop_up_rotation_photo,null)

            val plus90Button = dialogView.findViewById<RadioButton>(R.id.plus90)
            val minus90Button = dialogView.findViewById<RadioButton>(R.id.minus90)
            val zeroButton = dialogView.findViewById<RadioButton>(R.id.zero)
            val upsideDownButton = dialogView.findViewById<RadioButton>(R.id.upsideDown)

            val okButton = dialogView.findViewById<TextView>(R.id.okRotationPhoto)
            // Any code outside 0 to 3 leaves all four buttons unchecked.
            when (manualRotation){
                0 -> {
                    plus90Button.isChecked = false
                    minus90Button.isChecked = false
                    zeroButton.isChecked = true
                    upsideDownButton.isChecked = false
                }
                1 -> {
                    plus90Button.isChecked = false
                    minus90Button.isChecked = true
                    zeroButton.isChecked = false
                    upsideDownButton.isChecked = false
                }
                2 -> {
                    plus90Button.isChecked = true
                    minus90Button.isChecked = false
                    zeroButton.isChecked = false
                    upsideDownButton.isChecked = false
                }
                3 -> {
                    plus90Button.isChecked = false
                    minus90Button.isChecked = false
                    zeroButton.isChecked = false
                    upsideDownButton.isChecked = true
                }
            }

            // Each handler sets all four check states itself, stores its code in manualRotation
            // and writes it to the file straight away.
            plus90Button.setOnClickListener {
                plus90Button.isChecked = true
                minus90Button.isChecked = false
                upsideDownButton.isChecked = false
                zeroButton.isChecked = false
                manualRotation = 2
                saveRotation()
            }

            minus90Button.setOnClickListener {
                plus90Button.isChecked = false
                minus90Button.isChecked = true
                upsideDownButton.isChecked = false
                zeroButton.isChecked = false
                manualRotation = 1
                saveRotation()
            }

            zeroButton.setOnClickListener {
                plus90Button.isChecked = false
                minus90Button.isChecked = false
                upsideDownButton.isChecked = false
                zeroButton.isChecked = true
                manualRotation = 0
                saveRotation()
            }

            upsideDownButton.setOnClickListener {
                plus90Button.isChecked = false
                minus90Button.isChecked = false
                zeroButton.isChecked = false
                upsideDownButton.isChecked = true
                manualRotation = 3
                saveRotation()
            }

            okButton.setOnClickListener {
                dialog.cancel()
            }

            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            // Because the dialog is not cancelable, only the OK button closes it.
            dialog.setCancelable(false)
            dialog.show()
            // The window is read only after show; the transparent background lets the inflated
            // layout draw its own shape.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }

        // Camera and gallery work as a two-way switch. The tapped button gets white text on the
        // coloured background for the current mode, and the other gets a white background with
        // text in the mode colour.
        binding.cameraPhoto.setOnClickListener {
            binding.cameraPhoto.setTextColor(Color.WHITE)
            binding.galleryPhoto.setTextColor(if (!caricaFoto) ContextCompat.getColor(this,R.color.button_offline) else ContextCompat.getColor(this,R.color.blue_lanretia_fixed))
            binding.cameraPhoto.background = if (!caricaFoto) ContextCompat.getDrawable(this,R.drawable.select_round_button_offline) else
                ContextCompat.getDrawable(this,R.drawable.select_round_button_blue)
            binding.galleryPhoto.setBackgroundResource(R.drawable.select_round_button_white)
            useCamera = true
        }

        binding.galleryPhoto.setOnClickListener {
            binding.galleryPhoto.setTextColor(Color.WHITE)
            binding.cameraPhoto.setTextColor(if (!caricaFoto) ContextCompat.getColor(this,R.color.button_offline) else ContextCompat.getColor(this,R.color.blue_lanretia_fixed))
            binding.galleryPhoto.background = if (!caricaFoto) ContextCompat.getDrawable(this,R.drawable.select_round_button_offline) else
                ContextCompat.getDrawable(this,R.drawable.select_round_button_blue)
            binding.cameraPhoto.setBackgroundResource(R.drawable.select_round_button_white)
            useCamera = false
        }

        binding.exitPhoto.setOnClickListener {
            finish()
        }

        // Maps menu taps to pager positions. Without collaudo the pager has three pages, so
        // oneIrelevantFragment subtracts 1: menu_rx goes to page 1 and menu_altre_foto to page 2,
        // instead of 2 and 3.
        binding.bottomPhotoUpload.setOnItemSelectedListener {
            val oneIrelevantFragment = if(collaudoAssente) 1 else 0
            return@setOnItemSelectedListener when(it.itemId) {
                R.id.menu_visita -> {
                    binding.viewPagerPhotoUpload.setCurrentItem(0)
                    true
                }
                R.id.menu_collaudo -> {
                    // Returning false leaves the item unselected; in this case the item was
                    // already removed from the menu in onCreate.
                    if (collaudoAssente){
                        false
                    }
                    else{
                        binding.viewPagerPhotoUpload.setCurrentItem(1)
                        true
                    }
                }
                R.id.menu_rx -> {
                    binding.viewPagerPhotoUpload.setCurrentItem(2-oneIrelevantFragment)
                    true
                }
                R.id.menu_altre_foto -> {
                    binding.viewPagerPhotoUpload.setCurrentItem(3-oneIrelevantFragment)
                    true
                }
                else -> {
                    false
                }
            }
        }

    }

    /**
     * Writes manualRotation as decimal text, replacing the contents of rotation.txt in the app's
     * external files directory. Any failure is only printed, and the field still holds the new
     * code.
     */
    private fun saveRotation() {

        // get the app's external files directory
        val baseDir = getExternalFilesDir(null)

        // file in that folder holding the chosen rotation
        val myFile = File(baseDir, "rotation.txt")

        try {
            myFile.writeText(manualRotation.toString())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the pager pages in menu order and registers a callback that reflects swipes back into
     * the bottom menu.
     */
    private fun createFragment(){
        // Closes the dialog opened by loading(); this is skipped while the activity is finishing,
        // as it is after the toggle calls finish.
        if (!isFinishing){
            dialogLoading.cancel()
        }
        // maps each pager position to its menu entry (1 is the collaudo page)
        val configuration = mutableListOf(0, 1, 2, 3)
        val myAdapter = ViewPagerAdapter(this)
        val fragmentLists = ArrayList<Fragment>()
        fragmentLists.add(PhotoUpload())
        if (!collaudoAssente){
            fragmentLists.add(CollaudoUpload())
        }
        else{
            // Removes the value 1, leaving [0, 2, 3], so pager position 1 maps to code 2 (menu_rx)
            // and position 2 to code 3 (menu_altre_foto).
            configuration.remove(1)
        }
        fragmentLists.add(RxPhotoUpload())
        fragmentLists.add(AltreFoto())
        myAdapter.setFragmentList(fragmentLists)
        binding.viewPagerPhotoUpload.adapter = myAdapter
        // setSelectedItemId also runs the item listener set in onCreate, which moves the pager to
        // the position matching that item.
        binding.viewPagerPhotoUpload.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                when(configuration[position]) {
                    0 -> {
                        binding.bottomPhotoUpload.setSelectedItemId(R.id.menu_visita)
                        binding.bottomPhotoUpload.menu.findItem(R.id.menu_visita).isChecked = true
                    }
                    1 -> {
                        if (!collaudoAssente) {
                            binding.bottomPhotoUpload.setSelectedItemId(R.id.menu_collaudo)
                            binding.bottomPhotoUpload.menu.findItem(R.id.menu_collaudo).isChecked = true
                        }
                    }
                    2 -> {
                        binding.bottomPhotoUpload.setSelectedItemId(R.id.menu_rx)
                        binding.bottomPhotoUpload.menu.findItem(R.id.menu_rx).isChecked = true
                    }
                    3 -> {
                        binding.bottomPhotoUpload.setSelectedItemId(R.id.menu_altre_foto)
                        binding.bottomPhotoUpload.menu.findItem(R.id.menu_altre_foto).isChecked = true
                    }
                }
            }
        })

    }

    /**
     * Builds and shows a new non-cancelable loading dialog on each call and overwrites
     * dialogLoading, so only the latest dialog can be cancelled by createFragment and onDestroy.
     */
    private fun loading()
    {
        dialogBuilderLoading = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.pop_up_loading,null)
        dialogBuilderLoading.setView(dialogView)
        dialogLoading = dialogBuilderLoading.create()
        dialogLoading.setCancelable(false)
        dialogLoading.show()
        dialogLoading.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Reads user/foto.txt under the external files directory. When the file is missing,
     * globalPhotos is emptied and the pages are built from the empty list.
     */
    private fun readPhotos() {
        val baseDir = getExternalFilesDir(null)
        val dir = File(baseDir, "user")
        val file = File(dir, "foto.txt")
        if (file.exists()) {
            val body = file.readText()
            catchPhotos(body)
        }
        else{
            globalPhotos.clear()
            createFragment()
        }
    }

    /**
     * Expects a JSON object whose photo entries sit under the keys "0", "1" and so on. Removing
     * the exact text "code":"Ok", first matters. For {"code":"Ok","0":{...},"1":{...}} the
     * stripped object has length 2, and the loop reads keys 0 and 1. Had the code key stayed, the
     * length would be 3 and get("2") would throw.
     */
    private fun catchPhotos(body: String) {
        try {
            val jsonObject = JSONObject(
                body.replace(
                    "\"code\":\"Ok\",",
                    ""
                )
            )
            globalPhotos.clear()
            for (i in 0 until jsonObject.length()){
                val objectMapper = ObjectMapper()
                objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                // Each entry is parsed again with Jackson into a map. tipofoto_id and conta must
                // print as integers, or toInt throws and the catch below empties the whole list.
                val jsonVariableMap= objectMapper.readValue(
                    jsonObject.get(i.toString()).toString(),
                    object: TypeReference<Map<Any?, Any>>() {}
                )
                // Entries are appended to globalPhotos, which is emptied before the loop.
                globalPhotos.add(
                    Photos(
                        jsonVariableMap["tipofoto_id"].toString().toInt(),
                        jsonVariableMap["descrizione"].toString(),
                        jsonVariableMap["conta"].toString().toInt()
                    )
                )
            }
            // Activity.runOnUiThread runs the block at once when already on the main thread, as it
            // is when called from onCreate.
            runOnUiThread {  createFragment() }
        }
        catch (e: Exception){
            // A parse failure discards the entries already added, so the pages get either the full
            // list or an empty one.
            globalPhotos.clear()
            runOnUiThread { createFragment() }
        }
    }

}
