/*
 * Activity that only inflates the charts layout when it is created.
 */
package com.lanretia.isikotlin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class Charts : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which has to happen first.
        setContentView(R.layout.activity_charts)
    }
}
