// Stands in for the clinic's servers that can't be had here: the HTTPS hosts the app builds URLs for
// (clinic API, records API, video config and files, exercise and brace images, the messaging SDK's
// user API) and the FTP hosts its uploads go to. Tests call StandIns.start(); the README's start
// command runs main().
package standins

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.concurrent.Executors
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.ftplet.Authentication
import org.apache.ftpserver.ftplet.AuthenticationFailedException
import org.apache.ftpserver.ftplet.DefaultFtpReply
import org.apache.ftpserver.ftplet.DefaultFtplet
import org.apache.ftpserver.ftplet.FtpRequest
import org.apache.ftpserver.ftplet.FtpSession
import org.apache.ftpserver.ftplet.FtpletResult
import org.apache.ftpserver.ftplet.User
import org.apache.ftpserver.ftplet.UserManager
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission
import org.apache.ftpserver.usermanager.impl.WritePermission

object StandIns {
    /** The host names the app's code builds, all pointed at this machine by the hosts file. */
    val HOSTS = listOf(
        "portal.example", "www.records.example", "player.vimeo.com", "api.vimeo.com", "api.galvolia.com",
        "media.example", "lanretia.org", "assets.example", "exercises.example", "www.brace-portal.example",
        "upload.clinic.example", "upload.spineapp.example", "ftp.photo-upload.example",
        "media-upload-a.example", "media-upload-b.example", "ftp.corvale.example",
        "api.openai.com"
    )

    /** The FTP logins the app uses (user, password) → the host they are for, whose folder under ftpRoot they land in. */
    private val FTP_USERS = mapOf(
        ("fotoapp" to "APP_FTP_PASSWORD") to "upload.clinic.example",
        ("fotosm" to "SM_FTP_PASSWORD") to "upload.spineapp.example",
        ("fotoapp" to "FTP_PASSWORD_PLACEHOLDER") to "ftp.photo-upload.example",
        ("FTP_USER_A" to "FTP_PASSWORD_A") to "media-upload-a.example",
        ("FTP_USER_B" to "FTP_PASSWORD_B") to "media-upload-b.example",
        ("FTP_USERNAME" to "FTP_PASSWORD") to "ftp.corvale.example",
        ("FTP_USER" to "FTP_PASSWORD") to "www.brace-portal.example"
    )

    val dir = File("target/stand-ins")
    val ftpRoot = File(dir, "ftp")
    val hostsFile = File(dir, "hosts")
    val trustStore = File(dir, "truststore.p12")
    const val TRUST_PASSWORD = "changeit"

    lateinit var clinic: Clinic
        private set
    private var https: HttpsServer? = null
    private var ftp: FtpServer? = null

    /** Starts the servers once per JVM (a JVM-wide property marks them started for every class loader). */
    @JvmStatic
    @Synchronized
    fun start() {
        if (https != null || System.getProperty("standins.address") != null) return
        dir.mkdirs()
        val ca = certificateAuthority()
        val server = HeldCertificate.Builder().signedBy(ca).commonName(HOSTS[0])
            .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }.build()
        writeTrustStore(ca)
        clinic = Clinic(File("stubs/server/seed.json"), ftpRoot)
        val ssl = HandshakeCertificates.Builder().heldCertificate(server, ca.certificate).build().sslContext()
        FTP_USERS.values.forEach { home -> listOf("foto", "semafori", "vids", "log").forEach { File(ftpRoot, "$home/$it").mkdirs() } }
        // 127.0.0.1 first; if another JVM already serves there, another loopback address of 127/8.
        val random = java.util.Random()
        for (attempt in 0 until 20) {
            val address = if (attempt == 0) "127.0.0.1" else "127.${1 + random.nextInt(250)}.${random.nextInt(255)}.${1 + random.nextInt(250)}"
            val bound = try {
                HttpsServer.create(InetSocketAddress(address, 443), 0)
            } catch (e: BindException) {
                continue
            }
            bound.httpsConfigurator = HttpsConfigurator(ssl)
            bound.createContext("/") { exchange -> serve(exchange) }
            bound.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in https").apply { isDaemon = true } }
            val ftpServer = try {
                ftpServer(address).also { it.start() }
            } catch (e: Exception) {
                bound.stop(0)
                continue
            }
            bound.start()
            https = bound
            ftp = ftpServer
            writeHosts(address)
            System.setProperty("standins.address", address)
            System.getProperties()["standins.reset"] = Runnable { settle(); clinic = Clinic(File("stubs/server/seed.json"), ftpRoot) }
            System.getProperties()["standins.stop"] = Runnable {
                synchronized(this) {
                    https?.stop(0)
                    ftp?.stop()
                    https = null
                    ftp = null
                    listOf("standins.address", "standins.reset", "standins.stop").forEach { System.getProperties().remove(it) }
                }
            }
            System.setProperty("javax.net.ssl.trustStore", trustStore.absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            return
        }
        throw IllegalStateException("no loopback address free for ports 443 and 21")
    }

    /** Stops the servers, whichever class loader started them. */
    @JvmStatic
    fun stop() {
        (System.getProperties()["standins.stop"] as Runnable?)?.run()
    }

    /** Puts the data back as the seed file has it (e.g. between tests that change it), whichever class loader started the servers. */
    @JvmStatic
    fun reset() {
        (System.getProperties()["standins.reset"] as Runnable?)?.run()
    }

    /** Requests being answered now. */
    private val serving = java.util.concurrent.atomic.AtomicInteger()

    /**
     * Waits (30 s at most) until no request is on its way: none being answered and no thread of this JVM
     * inside an HTTP client's call, twice 100 ms apart. A request an earlier test sent then lands in that
     * test's data, not in the data that follows.
     */
    private fun settle() {
        val end = System.currentTimeMillis() + 30_000
        var quiet = 0
        while (quiet < 2 && System.currentTimeMillis() < end) {
            val calling = Thread.getAllStackTraces().values.any { trace ->
                trace.any { it.className.startsWith("okhttp3.internal.connection.RealCall") || it.className.startsWith("sun.net.www.protocol.http.HttpURLConnection") }
            }
            quiet = if (serving.get() == 0 && !calling) quiet + 1 else 0
            Thread.sleep(100)
        }
    }

    /** Files uploaded over FTP to a host, e.g. uploads("media-upload-b.example", "vids"). */
    @JvmStatic
    fun uploads(home: String, folder: String): List<String> =
        File(ftpRoot, "$home/$folder").list()?.sorted() ?: emptyList()

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        val address = System.getProperty("standins.address")
        println("Stand-in servers on $address (HTTPS 443, FTP 21).")
        // tests rewrite target/stand-ins/hosts for their own servers; stubs/hosts names 127.0.0.1
        val hosts = if (address == "127.0.0.1") File("stubs/hosts") else hostsFile.copyTo(File(dir, "hosts-main"), true)
        println("Run the app's JVM with -Djdk.net.hosts.file=${hosts.absolutePath} " +
            "-Djavax.net.ssl.trustStore=${trustStore.absolutePath} -Djavax.net.ssl.trustStorePassword=$TRUST_PASSWORD")
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
        Thread.currentThread().join()
    }

    /** The CA is kept in target/stand-ins so every JVM given the trust store trusts every run. */
    private fun certificateAuthority(): HeldCertificate {
        val pem = File(dir, "ca.pem")
        if (pem.exists()) return HeldCertificate.decode(pem.readText())
        val ca = HeldCertificate.Builder().certificateAuthority(0).commonName("Stand-in CA")
            .validityInterval(System.currentTimeMillis() - 86_400_000L, System.currentTimeMillis() + 3650L * 86_400_000L).build()
        pem.writeText(ca.certificatePem() + ca.privateKeyPkcs8Pem())
        return ca
    }

    /** The JDK's own CAs plus the stand-in CA. */
    private fun writeTrustStore(ca: HeldCertificate) {
        val store = KeyStore.getInstance("PKCS12")
        store.load(null, null)
        val cacerts = File(System.getProperty("java.home"), "lib/security/cacerts")
        if (cacerts.exists()) {
            val jdk = KeyStore.getInstance(KeyStore.getDefaultType())
            cacerts.inputStream().use { jdk.load(it, null) }
            for (alias in jdk.aliases()) store.setCertificateEntry(alias, jdk.getCertificate(alias))
        }
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(ca.certificatePem().byteInputStream())
        store.setCertificateEntry("stand-in-ca", cert)
        trustStore.outputStream().use { store.store(it, TRUST_PASSWORD.toCharArray()) }
    }

    /** The file that -Djdk.net.hosts.file names: every stand-in host (and this machine's name) at the address served. */
    private fun writeHosts(address: String) {
        val own = try { InetAddress.getLocalHost().hostName } catch (e: Exception) { null }
        val lines = listOf("127.0.0.1 localhost") + HOSTS.map { "$address $it" } + listOfNotNull(own?.let { "127.0.0.1 $it" })
        val tmp = File(dir, "hosts.tmp")
        tmp.writeText(lines.joinToString("\n", postfix = "\n"))
        tmp.renameTo(hostsFile)
    }

    private fun ftpServer(address: String): FtpServer {
        val factory = FtpServerFactory()
        factory.addListener("default", ListenerFactory().apply { port = 21; serverAddress = address }.createListener())
        factory.userManager = FtpUsers()
        // a rename to the name the file already has succeeds, as rename(2) does on the app's servers (the photo uploads do it)
        factory.ftplets = mapOf("rename" to object : DefaultFtplet() {
            override fun beforeCommand(session: FtpSession, request: FtpRequest): FtpletResult {
                if (request.command.equals("RNFR", true)) session.setAttribute("rnfr", request.argument)
                if (!request.command.equals("RNTO", true) || session.getAttribute("rnfr") != request.argument) return FtpletResult.DEFAULT
                session.write(DefaultFtpReply(250, "Requested file action okay, file renamed."))
                return FtpletResult.SKIP
            }
        })
        return factory.createServer()
    }

    /** The app's FTP accounts; the password tells which host a login is for (fotoapp is used on two). */
    private class FtpUsers : UserManager {
        private fun user(name: String, home: String) = BaseUser().apply {
            this.name = name
            homeDirectory = File(ftpRoot, home).absolutePath
            authorities = listOf(WritePermission(), ConcurrentLoginPermission(0, 0))
        }
        override fun getUserByName(name: String): User? = FTP_USERS.entries.find { it.key.first == name }?.let { user(name, it.value) }
        override fun authenticate(auth: Authentication): User {
            val login = auth as? UsernamePasswordAuthentication ?: throw AuthenticationFailedException("user and password only")
            val home = FTP_USERS[login.username to login.password] ?: throw AuthenticationFailedException("wrong login")
            return user(login.username, home)
        }
        override fun getAllUserNames() = FTP_USERS.keys.map { it.first }.distinct().toTypedArray()
        override fun delete(name: String) = throw UnsupportedOperationException()
        override fun save(user: User) = throw UnsupportedOperationException()
        override fun doesExist(name: String) = FTP_USERS.keys.any { it.first == name }
        override fun getAdminName() = "admin"
        override fun isAdmin(name: String) = false
    }

    private fun serve(exchange: HttpExchange) {
        serving.incrementAndGet()
        try { answer(exchange) } finally { serving.decrementAndGet() }
    }

    private fun answer(exchange: HttpExchange) {
        val reply = try {
            val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
            if (host == "api.openai.com") Transcriptions.handle(exchange.requestMethod, exchange.requestURI.rawPath,
                exchange.requestHeaders.getFirst("Authorization"), exchange.requestHeaders.getFirst("Content-Type"), exchange.requestBody.readBytes())
            else clinic.handle(host, exchange.requestURI.rawPath, exchange.requestURI.rawQuery.orEmpty())
        } catch (e: Exception) {
            e.printStackTrace()
            Clinic.Reply(500, "text/plain", e.toString().toByteArray())
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }
}
