/*
 * Shows the free-access home screen: a menu of measuring tools, news, survey, corset ordering and
 * social links, where each button starts another activity. Flags in globalParameters decide which
 * tool buttons and their paired views stay visible, and globalUser.appfps decides whether corset
 * ordering is kept at all. Logging out deletes the stored user folders and clears userLogged. A
 * coroutine then polls until the stored username file is gone, finishes this screen and opens
 * MainActivity with an "exit" message. Social buttons try a native app first and fall back to
 * WebViewLanretia, passing "url" and "title" extras.
 */
package com.lanretia.isikotlin.free

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.actionFree
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.userLogged
import com.lanretia.isikotlin.databinding.ActivityFreePageBinding
import com.lanretia.isikotlin.elements.WebViewLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.tools.Inclinometer
import com.lanretia.isikotlin.tools.Scoliometer
import com.lanretia.isikotlin.tools.Torsiometer
import com.lanretia.isikotlin.tools.natural_history.PreviewNaturalHistory
import com.lanretia.isikotlin.tools.orderCorset.OrderCorset
import com.lanretia.isikotlin.tools.raimondi.PreviewRaimondi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FreePage : AppCompatActivity() {

    /**
     * View binding for the layout; it is assigned in onCreate before any use, so touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding:ActivityFreePageBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityFreePageBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Every menu label gets the same base size of 20 divided by the global scale, so a scale
        // of 2 gives a text size of 10; the survey and social buttons keep their layout size.
        binding.scoliometerButton.textSize = 20F/scale
        binding.inclinometerButton.textSize = 20F/scale
        binding.torsiometerButton.textSize = 20F/scale
        binding.raimondiButton.textSize = 20F/scale
        binding.naturalStoryButton.textSize = 20F/scale
        binding.orderCorset.textSize = 20F/scale
        binding.freeNews.textSize = 20F/scale

        // Each disabled feature hides both its button and its paired view with GONE, so neither
        // takes space in the layout.
        if(!globalParameters.operatore_storia_naturale){
            binding.naturalStoryButton.visibility = View.GONE
            binding.storyView.visibility = View.GONE
        }
        if(!globalParameters.operatore_scoliometro){
            binding.scoliometerButton.visibility = View.GONE
            binding.scoliometerView.visibility = View.GONE
        }
        if(!globalParameters.operatore_inclinometro){
            binding.inclinometerButton.visibility = View.GONE
            binding.inclinometerView.visibility = View.GONE
        }
        if(!globalParameters.operatore_torsiometro){
            binding.torsiometerButton.visibility = View.GONE
            binding.torsiometerView.visibility = View.GONE
        }
        if(!globalParameters.operatore_raimondi) {
            binding.raimondiButton.visibility = View.GONE
            binding.raimondiView.visibility = View.GONE
        }

        if(!globalParameters.operatore_ordina_corsetto){
            binding.orderCorset.visibility = View.GONE
            binding.orderView.visibility = View.GONE
        }

        binding.freeLayout.background = ContextCompat.getDrawable(this, R.drawable.sfondo)

        binding.exitFreePage.setOnClickListener {
            // Clears the login before leaving: the external "user" folder and the private "user"
            // directory are deleted synchronously on the main thread, then the wait runs in a
            // coroutine so the click handler returns at once.
            val directoryUser = File(getExternalFilesDir(null), "user")
            userLogged = false
            directoryUser.deleteRecursively()
            getDir("user", Context.MODE_PRIVATE).deleteRecursively() // the saved password
            CoroutineScope(Dispatchers.IO).launch {
                waitDeletingFiles()
            }

        }

        binding.freeNews.setOnClickListener {
            startActivity(Intent(this,NewsFree::class.java))
        }

        binding.surveyButton.setOnClickListener {
            startActivity(Intent(this,Survey::class.java))
        }

        binding.scoliometerButton.setOnClickListener {
            // Each tool button first records the action through actionFree with a label, then
            // starts the tool with the extra "value" set to "free".
            actionFree("scoliometro")
            val NextActivity = Intent(this, Scoliometer::class.java)
            NextActivity.putExtra("value", "free")
            startActivity(NextActivity)
        }

        binding.inclinometerButton.setOnClickListener {
            actionFree("inclinometro")
            val NextActivity = Intent(this, Inclinometer::class.java)
            NextActivity.putExtra("value", "free")
            startActivity(NextActivity)
        }

        binding.torsiometerButton.setOnClickListener {
            actionFree("torsiometro")
            val NextActivity = Intent(this, Torsiometer::class.java)
            NextActivity.putExtra("value", "free")
            startActivity(NextActivity)
        }

        binding.raimondiButton.setOnClickListener {
            actionFree("raimondi")
            val NextActivity = Intent(this, PreviewRaimondi::class.java)
            NextActivity.putExtra("value", "free")
            startActivity(NextActivity)
        }

        binding.naturalStoryButton.setOnClickListener {
            actionFree("storia naturale")
            val NextActivity = Intent(this, PreviewNaturalHistory::class.java)
            NextActivity.putExtra("value", "free")
            startActivity(NextActivity)
        }


        // When appfps is "0", the order button is detached from the layout entirely rather than
        // hidden, and no click listener is set. Otherwise it opens OrderCorset, unless the
        // operatore_ordina_corsetto check above has already set it to GONE.
        if(globalUser.appfps == "0")
            binding.freeLayout.removeView(binding.orderCorset)
        else{
            binding.orderCorset.setOnClickListener {
                startActivity(Intent(this,OrderCorset::class.java))
            }
        }




        binding.instagram.setOnClickListener {
            val likeIng = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_clinic"))

            // setPackage limits the intent to the Instagram app, so without that app startActivity
            // throws ActivityNotFoundException and the catch opens the same profile in
            // WebViewLanretia.
            likeIng.setPackage("com.instagram.android")

            try {
                startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                val intent = Intent(this, WebViewLanretia::class.java).apply {
                    putExtra("url", "https://www.instagram.com/example_clinic")
                    putExtra("title", "Instagram")
                }
                startActivity(intent)
            }

        }

        binding.facebook.setOnClickListener {

            // Facebook never tries an external app; it always opens in WebViewLanretia.
            val intent = Intent(this, WebViewLanretia::class.java).apply {
                putExtra("url", "https://www.facebook.com/example.clinic/")
                putExtra("title", "Facebook")
            }
            startActivity(intent)
        }

        binding.youtube.setOnClickListener {
            // Same pattern as Instagram: the YouTube app only, with a web view fallback when that
            // app is absent.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.youtube.com/user/ExampleChannel")
            intent.setPackage("com.google.android.youtube")
            try{
                startActivity(intent)
            }catch (e:ActivityNotFoundException){
                val youtubeIntent = Intent(this, WebViewLanretia::class.java).apply {
                    putExtra("url", "https://www.youtube.com/user/ExampleChannel")
                    putExtra("title", "Youtube")
                }
                startActivity(youtubeIntent)
            }

        }

        binding.twitter.setOnClickListener {
            try {
                // This custom scheme resolves only if an installed app handles it. Otherwise the
                // web profile opens in WebViewLanretia.
                val twitter = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000000000000000"))
                startActivity(twitter)
            } catch (e: ActivityNotFoundException) {
                val intent = Intent(this, WebViewLanretia::class.java).apply {
                    putExtra("url", "https://twitter.com/example_clinic")
                    putExtra("title", "Twitter")
                }
                startActivity(intent)
            }
        }

        binding.linkedin.setOnClickListener {
            try {
                // No package is set, so any app that handles an http link, such as a browser, can
                // take it; the web view fallback runs only when nothing on the device resolves the
                // intent.
                val linkedIn = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/company/example-clinic"))
                startActivity(linkedIn)
            } catch (e: ActivityNotFoundException) {
                val intent = Intent(this, WebViewLanretia::class.java).apply {
                    putExtra("url", "https://www.linkedin.com/company/example-clinic")
                    putExtra("title", "Linkedin")
                }
                startActivity(intent)
            }
        }

        // This check runs after the text size and click listener were already applied to freeNews,
        // so it only removes the button from view.
        if(!globalParameters.operatore_free_news){
            binding.freeNews.visibility = View.GONE
        }

    }

    // Polls until the stored user file is gone, then returns to the main screen
    private suspend fun waitDeletingFiles(){
        // The path is rebuilt on every pass, and only username.txt is checked, not the rest of the
        // folder.
        val file = File(this.getExternalFilesDir(null)?.absolutePath, "user/username.txt")
        // Each pass switches to the main thread, so the file check, the delay and the activity
        // change all run there. While the file exists, the function waits 200 ms and calls itself
        // again inside this block. A file that disappears 500 ms after the first check is seen at
        // 0, 200 and 400 ms and found gone on the fourth check at 600 ms.
        withContext(Dispatchers.Main){
            if(file.exists()){
                delay(200)
                waitDeletingFiles()
            }else{
                val NextActivity = Intent(this@FreePage, MainActivity::class.java)
                NextActivity.putExtra("message", "exit")
                // userLogged is set false again here, matching the click handler.
                userLogged = false
                // finish() comes before startActivity, so this screen leaves the back stack and
                // pressing back in MainActivity does not return here.
                finish()
                this@FreePage.startActivity(NextActivity)
            }
        }
    }
}
