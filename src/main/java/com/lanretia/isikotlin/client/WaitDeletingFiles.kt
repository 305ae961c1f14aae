package com.lanretia.isikotlin.client

import android.content.Intent
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.classes.userLogged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File

// Polls every 200 ms (through Home.waitDeletingFiles) until the given file, the saved username, is
// gone, then logs out and returns to MainActivity
suspend fun deleteWaitingFiles(fileLogin: File, home: Home) = with(home) {

    withContext(Dispatchers.Main) {
        if(!fileLogin.exists()){
            val intent = Intent(home, MainActivity::class.java)
            intent.putExtra("message", "exit")
            // The logged-out state is set before leaving.
            userLogged = false
            finish()
            startActivity(intent)
        } else{
            // Delay suspends instead of blocking, so the main thread keeps running between checks;
            // each retry re-enters this function.
            delay(200)
            waitDeletingFiles()
        }
    }
}
