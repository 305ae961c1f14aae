package com.lanretia.isikotlin

import com.galvolia.api.Galvolia
import com.lanretia.isikotlin.client.Home
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's join with the messaging SDK: a login adds the user (useradd) and starts the SDK. */
@RunWith(RobolectricTestRunner::class)
class GalvoliaLoginTest {
    @Before
    fun setUp() {
        AppTest.setUp()
        // signed out of whatever account an earlier test in this JVM left connected
        if (Galvolia.isReady()) {
            Galvolia.stop(false)
            // Cleared along with stop(false), so no earlier account's token is left for the login
            // below.
            Galvolia.setAccessToken("")
        }
    }

    @Test
    fun aPatientsLoginPutsTheMessagingOnline() {
        AppTest.saveLogin("Paziente", "DEMO_PASSWORD", "client", "7")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTest.follow(Home::class.java)
        // The status is set from other threads once the user is added and the SDK started, hence
        // the wait.
        AppTest.idleUntil { Galvolia.getConnectionStatus() == Galvolia.STATUS_ONLINE }
    }
}
