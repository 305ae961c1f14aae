// Stands in for the clinic's API (https://portal.example/api?esegui=…), the records API
// (https://www.records.example/api?esegui=…), the video config and file host, the exercise and brace
// image hosts and the messaging SDK's user API. Its data is loaded from seed.json at start and kept
// in memory: what the app saves is read back by the calls that read it. Replies follow the app's
// parsers: {"code":"Ok","0":{…},"1":{…}} (code first, records keyed by index) or {"code":"Errore","messaggio":…}.
package standins

import com.fasterxml.jackson.databind.ObjectMapper
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.util.Date
import javax.imageio.ImageIO

/**
 * A stored record, mapping column name to value. Seed rows keep the JSON types Jackson gives them,
 * such as Integer for numbers. Rows written by the calls hold mostly strings. Filters compare with
 * ==, so a seed value must be a string to match a query parameter: an id of 5 never equals "5".
 */
typealias Row = MutableMap<String, Any?>

/**
 * Requests enter through handle, which routes them by host and path. The esegui calls go through
 * api, where each call reads and changes the shared db tables. Both public entry points are
 * synchronized on this object, so concurrent requests see one consistent db. ftpRoot is read only
 * when looking up uploaded brace photos.
 */
class Clinic(seed: File, private val ftpRoot: File) {
    // Every JSON answer, including a "Errore" one, has status 200. Only notFound gives 404.
    class Reply(val status: Int, val type: String, val body: ByteArray)

    private val json = ObjectMapper()
    // Maps a table name to its rows, all in memory and lost when the process ends. A table missing
    // from the seed appears empty the first time table() asks for it.
    private val db: MutableMap<String, MutableList<Row>>

    // Example: "{{d+3}}" captures "+3" and becomes today plus three days. "{{d}}" captures
    // nothing, so the empty group falls back to "0" and gives today. "{{d-2}}" gives two days
    // back.
    init {
        // {{d}}, {{d+3}}, {{d-2}} in the seed are dates relative to today (yyyy-MM-dd).
        val text = Regex("\\{\\{d([+-]\\d+)?}}").replace(seed.readText()) {
            LocalDate.now().plusDays(it.groupValues[1].ifEmpty { "0" }.toLong()).toString()
        }
        /**
         * The cast holds only if the seed's top level is an object whose values are arrays of
         * objects. Jackson builds those as mutable LinkedHashMap and ArrayList instances, which is
         * what lets the calls add rows and put fields later.
         */
        @Suppress("UNCHECKED_CAST")
        db = json.readValue(text, LinkedHashMap::class.java) as MutableMap<String, MutableList<Row>>
    }

    // getOrPut stores the new empty list in db, so rows added to a table that was not seeded are
    // kept and read back.
    private fun table(name: String) = db.getOrPut(name) { mutableListOf() }

    /** The rows of a table as they stand (e.g. the questionnaires aggiungi_questionario stored), for tests to read back. */
    @Synchronized
    fun stored(name: String): List<Map<String, Any?>> = table(name).map { LinkedHashMap(it) }
    // Takes the largest numeric id and adds one. A non-numeric id counts as 0, and an empty table
    // gives 1. Example: ids "3", "7" and "x" give 8.
    private fun nextId(name: String) = (table(name).maxOfOrNull { it["id"].toString().toIntOrNull() ?: 0 } ?: 0) + 1

    // The branches are tried in order. The /api path matches only on the portal and records hosts.
    // The /assets prefixes are matched on any host.
    @Synchronized
    fun handle(host: String, path: String, rawQuery: String): Reply {
        val p = query(rawQuery)
        return when {
            // The boolean tells login which users may sign in: only users whose host is "records"
            // on the records host, and all others on the portal.
            path == "/api" && (host == "portal.example" || host == "www.records.example") -> api(host == "www.records.example", p)
            host == "player.vimeo.com" -> video(path)
            // The id is the rest of the path after /videos/. The reply links to the /play/<id>.mp4
            // file that video() serves.
            host == "api.vimeo.com" && path.startsWith("/videos/") -> {
                val id = path.removePrefix("/videos/")
                if (table("videos").none { it["id"] == id }) notFound()
                else jsonReply(mapOf("files" to listOf(mapOf("quality" to "sd", "link" to "https://player.vimeo.com/play/$id.mp4"))))
            }
            path.startsWith("/assets/esercizi/") -> exerciseImage(path.substringAfterLast('/'))
            path.startsWith("/assets/misure/") -> measureImage(path)
            // Here "id" is a plan id, matched against the self_corrections rows.
            host == "portal.example" && path.startsWith("/login/autocorrezione_immagine") -> selfCorrectionPage(p["id"])
            host == "portal.example" && path.startsWith("/login/privacy") ->
                Reply(200, "text/html; charset=utf-8", "<html><body><p>${config("privacy_video_testo")}</p></body></html>".toByteArray())
            host == "www.brace-portal.example" && path == "/appfps/fps_image" -> braceImage(p["foto"], p["appfpsbrace_id"])
            host == "api.galvolia.com" && path == "/api.php" -> galvolia(p)
            else -> notFound()
        }
    }

    // ---------- the esegui calls ----------

    private fun api(records: Boolean, p: MutableMap<String, String>): Reply {
        // A call without esegui gets an "Errore" reply, still with status 200.
        val esegui = p["esegui"] ?: return err("esegui mancante")
        // calls answered without a signature
        when (esegui) {
            "accesso" -> return login(records, p["login"], p["pwd"] ?: p[""])
            "leggi_news" -> {
                // free=true selects rows whose free column is the string "1". Any other value, or
                // no value, selects "0".
                val news = table("news").filter { it["free"] == if (p["free"] == "true") "1" else "0" }
                // Example: lingua=fr with no French rows among the selected news falls back to
                // "en". A missing lingua also falls back, unless a row has no lingua either.
                val language = if (news.any { it["lingua"] == p["lingua"] }) p["lingua"] else "en" // other languages get the English news
                return rows(news.filter { it["lingua"] == language }.map { it.pick("titolo", "testo", "immagine", "link") })
            }
            "registrazione" -> return register(p)
        }
        // signer returns the stored user row itself, not a copy. Because of this, "elimina" can
        // remove exactly that object from the users table.
        val user = signer(p) ?: return err("chiave non valida")
        val appUser = user["appuser_id"].toString()
        // A comuneperson_id sent in the query wins over the signed user's own one. Every
        // person-based call below acts on that person.
        val person = p["comuneperson_id"] ?: user["comuneperson_id"]?.toString()
        return when (esegui) {
            "nuovo_accesso" -> {
                // Each access is logged before the version check, so an access that then gets
                // force_update is logged too.
                table("accessi").add(row("appuser_id" to appUser, "versione" to p["versione"], "sistema" to p["sistema"],
                    "id_dispositivo" to p["id_dispositivo"], "created_at" to now()))
                // Example: version "2.3" against a minimum of "2.10" compares 3 with 10 and
                // answers force_update. With no versione_minima configured, the minimum parses as
                // 0, so no update is ever forced.
                if (older(p["versione"].orEmpty(), config("versione_minima"))) err("force_update")
                else jsonReply(linkedMapOf("code" to "Ok", "password_doc" to user["password_doc"], "parametri" to user["parametri"]))
            }
            "foto_tipo" -> rows(table("photo_types").map { t ->
                t.pick("tipofoto_id", "descrizione").apply {
                    // The photo type id goes through toString, so a numeric id in the seed still
                    // matches the string ids that foto_salva stores.
                    put("conta", table("photos").count { it["tipofoto_id"] == t["tipofoto_id"].toString() })
                }
            })
            "foto_salva" -> {
                // The number is the count of stored photos plus one. It comes back zero-padded to
                // four digits, so the seventh photo gets "0007".
                val number = table("photos").size + 1
                table("photos").add(row("id" to number.toString(), "appuser_id" to appUser, "comuneperson_id" to person,
                    "tipofoto_id" to p["tipofoto_id"], "datarx" to p["datarx"], "created_at" to now()).apply {
                    // a document (PhotoId) may carry notes and the doctor asked for a valuation
                    p["note"]?.let { put("note", it) }
                    p["medico_id"]?.let { put("medico_id", it) }
                })
                // A macchina value that is not an integer is sent as null.
                rows(listOf(row("numero" to number.toString().padStart(4, '0'), "macchina" to user["macchina"].toString().toIntOrNull())))
            }
            "id_piano" -> latestPlan(person)?.let { plan ->
                rows(listOf(row("id" to plan["id"], "numero_esercizi" to planExercises(plan["id"]).size.toString())))
            } ?: none()
            "esercizi_video" -> {
                // A piano_id that matches no plan does not fail the call: the find gives null, and
                // the elvis falls back to the person's latest plan.
                val plan = (p["piano_id"]?.let { id -> table("plans").find { it["id"] == id } } ?: latestPlan(person)) ?: return none()
                rows(exerciseRows(plan))
            }
            "pdf_piano" -> table("plans").find { it["id"] == p["piano_id"] }?.let { Reply(200, "application/pdf", planPdf(it)) } ?: none()
            "leggi_record" -> rows(table("records").filter {
                // sameDay normalizes both sides, so a stored yyyy-MM-dd day matches a query day
                // written d/M/yyyy or as a timestamp.
                it["appuser_id"] == appUser && it["cosa"] == p["cosa"] && sameDay(it["giorno"], p["giorno"])
            }.map { it.pick("id", "appuser_id", "app_record_id", "app_record_value", "comuneperson_id", "cosa", "giorno", "ora_1", "ora_2", "testo", "updated_at") })
            "update_record" -> {
                // giorno is a date column (stored and given back as yyyy-MM-dd); a record is one id on one day
                val giorno = p["giorno"]?.let { day(it) }
                // A record is found by user, cosa, record id and normalized day.
                val old = table("records").find { it["appuser_id"] == appUser && it["cosa"] == p["cosa"] && it["app_record_id"] == p["record"] && it["giorno"] == giorno }
                // The matching row is overwritten only when update=1. Any other value adds a new
                // row with a fresh id, even if an identical record already exists.
                val rec = if (p["update"] == "1" && old != null) old else row("id" to nextId("records").toString()).also { table("records").add(it) }
                // putAll writes every field. A parameter left out of the request sets its field to
                // null on an updated row.
                rec.putAll(row("appuser_id" to appUser, "app_record_id" to p["record"], "app_record_value" to p["valore"],
                    "comuneperson_id" to person, "cosa" to p["cosa"], "evento" to p["evento"], "giorno" to giorno,
                    "ora_1" to p["ora_1"], "ora_2" to p["ora_2"], "testo" to p["testo"], "updated_at" to now()))
                rows(listOf(rec))
            }
            "fisioterapia_new_leggi_storia" -> {
                // When there is no plan, or its minuti is not a number, the session length is 20
                // minutes.
                val minutes = latestPlan(person)?.get("minuti").toString().toDoubleOrNull() ?: 20.0
                rows(table("records").filter { it["appuser_id"] == appUser && it["cosa"] == "fisioterapia_new" }.map {
                    // ora_2 is the time done, taken in hours and turned into minutes. Example:
                    // ora_2 "00:15:00" is 0.25 h, or 15 min. Against a 20-minute plan, 100 × 15 /
                    // 20 gives "75".
                    it.pick("app_record_value", "evento", "giorno", "ora_1", "ora_2")
                        .apply { put("compliance", Math.round(100 * duration(it["ora_2"]) * 60 / minutes).toString()) }
                })
            }
            "corsetto_new_leggi" -> rows(table("records").filter { it["appuser_id"] == appUser && it["cosa"] == "corsetto_new" } // latest first
                .sortedWith(compareByDescending<Row> { it["updated_at"].toString() }.thenByDescending { it["id"].toString().toInt() })
                .map { it.pick("app_record_value", "comuneperson_id", "cosa", "evento", "giorno", "ora_1", "ora_2", "updated_at") })
            "corsetto_new_leggi_storia" -> {
                // When the person has no prescription, or its hours are not numeric, 23 hours a
                // day is assumed.
                val prescribed = table("prescriptions").find { it["comuneperson_id"] == person }?.get("ore_corsetto_gg").toString().toDoubleOrNull() ?: 23.0
                // Days are normalized before grouping, so differently written forms of one day
                // fall in one group. The yyyy-MM-dd strings sort newest first lexically.
                val byDay = table("records").filter { it["appuser_id"] == appUser && it["cosa"] == "corsetto_new" }
                    .groupBy { day(it["giorno"]) }.toSortedMap(compareByDescending { it })
                // Worked case: 7 hours worn of 23 is 0.30434782…, and the ceiling at the 6th
                // decimal gives 0.304348. Times 23 that is 7.000004, read as 7. Cut down to
                // 0.304347 instead, it would give 6.99998, read as 6.
                rows(byDay.map { (giorno, list) ->
                    val hours = corsetHours(list)
                    // the corset screens read app_record_value as the prescribed hours and compliance as the worn share (0..1);
                    // they take share × prescribed down to whole hours, so the share is rounded up at its 6th decimal
                    row("giorno" to giorno, "app_record_value" to Math.round(prescribed).toInt(),
                        "compliance" to BigDecimal.valueOf(hours).divide(BigDecimal.valueOf(prescribed), 6, RoundingMode.CEILING).toDouble())
                })
            }
            "privacy" -> rows(table("patients").filter { it["id"] == person }.map { patient ->
                p["privacy_video"]?.let { patient["privacy_video"] = it } // the consent given in the plan's pop-up
                // The patient row is changed before pick, so the reply carries the new consent. An
                // unknown person gives no rows, and so "nessun risultato".
                patient.pick("privacy_video")
            })
            "prescrizione" -> rows(table("prescriptions").filter { it["comuneperson_id"] == person })
            "thermobrace" -> table("thermobrace").find { it["comuneperson_id"] == person }?.let {
                // storico and corrente are sent exactly as stored in the seed.
                jsonReply(linkedMapOf("code" to "Ok", "storico" to it["storico"], "corrente" to it["corrente"], "messaggio" to "successo"))
            } ?: none()
            "autocorrezione" -> {
                // When no plan is known, the self-corrections are not filtered by plan at all.
                val plan = p["piano_id"] ?: latestPlan(person)?.get("id")
                rows(table("self_corrections").filter { it["comuneperson_id"] == person && (plan == null || it["piano_id"] == plan) }
                    .map { it.pick("autocorrezione", "app_record_value", "autocorrezione_quotidiana") })
            }
            "statistiche", "azione_free" -> {
                table("statistics").add(row("esegui" to esegui, "appuser_id" to appUser, "cosa" to p["cosa"], "quale" to p["quale"], "created_at" to now()))
                ok()
            }
            "prenotazioni" -> rows(table("appointments").filter { it["comuneperson_id"] == person && it["annullata"] != "1" }.map { a ->
                val done = table("questionnaires").filter { it["segreteriabooking_id"] == a["segreteriabooking_id"] }.map { it["questionario_id"] }
                // Example: questionari_da_compilare "3,5,7", with a stored questionnaire 5 for
                // this booking, comes back as "3,7". Empty parts are dropped.
                a.pick(*APPOINTMENT).apply {
                    put("questionari_da_compilare", a["questionari_da_compilare"].toString().split(",").filter { it.isNotBlank() && it !in done }.joinToString(","))
                }
            })
            "conferma_prenotazione", "annulla_prenotazione" -> {
                val a = table("appointments").find { it["segreteriabooking_id"] == p["segreteriabooking_id"] } ?: return none()
                // Each flag is set only, never cleared. A cancelled booking drops out of
                // prenotazioni.
                if (esegui == "conferma_prenotazione") a["confermato"] = "1" else a["annullata"] = "1"
                ok()
            }
            "scadenze" -> rows(table("deadlines").filter { it["comuneperson_id"] == person }.map {
                it.pick("nome", "cognome", "nome_paziente", "cognome_paziente", "qualifica_spiegata", "qualifica_2", "tratt_scad_data", "vis_scad_data", "comuneworker_id")
                    .apply { put("", it["id"]) } // the app reads the id under a blank key
            })
            "centralino_coda" -> jsonReply(linkedMapOf("code" to "Ok", "coda" to table("switchboard").size.toString(), "chiuso" to config("centralino_chiuso")))
            "centralino_prenota" -> {
                // Each booking adds a row, and centralino_coda reports the row count. The queue
                // therefore grows by one with each booking.
                table("switchboard").add(row("appuser_id" to appUser, "numero_telefono" to p["numero_telefono"], "note_prenotazione" to p["note_prenotazione"], "created_at" to now()))
                ok()
            }
            "elimina" -> {
                // After removal the user's tokens no longer find a row, so every later signed call
                // from that account gets "chiave non valida".
                table("users").remove(user)
                ok()
            }
            "aggiungi_questionario" -> {
                // Every parameter except the signature ones is stored as sent, under its own key.
                table("questionnaires").add(LinkedHashMap<String, Any?>(p.filterKeys { it !in SIGNATURE }).apply { put("appuser_id", appUser) })
                ok()
            }
            "agende" -> {
                // An explicit comuneworker_id wins over the signed user's own one.
                val worker = p["comuneworker_id"] ?: user["comuneworker_id"]
                rows(table("agenda").filter {
                    // Both bounds are inclusive, and the comparison is by string on yyyy-MM-dd. A
                    // missing bound becomes the text "null", which no date string passes, so the
                    // reply is empty.
                    it["comuneworker_id"] == worker && day(it["quando"]) >= day(p["prima_data"]) && day(it["quando"]) <= day(p["ultima_data"])
                }.sortedBy { it["quando"].toString() }.map { it.minus("comuneworker_id").toMutableMap() })
            }
            "riunioni" -> rows(table("meetings").filter { it["appuser_id"] == appUser }.map { it.pick("riunione", "inizio", "fine", "link") })
            "cerca_paziente" -> rows(table("patients").filter { it["cognome"].toString().startsWith(p["cognome"].orEmpty().trim(), ignoreCase = true) }
                .map { it.pick("id", "cognome", "nome", "citta", "datanascita", "lingua") })
            "sintesi_paziente" -> summary(person)
            "medici" -> rows(table("doctors"))
            "tipo_documenti" -> rows(table("document_types"))
            "salva_campioni", "dati_vocali" -> {
                // The same storing path serves both calls: only the table differs.
                table(if (esegui == "salva_campioni") "samples" else "dictations")
                    .add(LinkedHashMap<String, Any?>(p.filterKeys { it !in SIGNATURE }).apply { put("appuser_id", appUser); put("created_at", now()) })
                ok()
            }
            "grafico_campioni" -> samplesChart(p, person)
            "update_piano" -> updatePlan(p, user, person)
            // The exercise search of the plan editor (ExerciseCategories asks with numero=1 for how many match; ExerciseList
            // asks for the same URL with numero=0 for the list): words in parole, all of them (tutte=1) or any, escludi=1 inverts.
            "cerca_esercizi" -> {
                // Words are split on spaces and commas, with blanks dropped. "spalla, dorso" gives
                // the two words "spalla" and "dorso".
                val words = p["parole"].orEmpty().split(' ', ',').filter { it.isNotBlank() }
                val found = table("catalogue").filter { c ->
                    val text = "${c["testo"]} ${c["obiettivo"]} ${c["categoria"]}"
                    // With no words every row matches. escludi=1 keeps the rows that do not match:
                    // with the word "dorso", it keeps every exercise whose text, goal and category
                    // lack "dorso".
                    val match = words.isEmpty() || if (p["tutte"] == "1") words.all { text.contains(it, true) } else words.any { text.contains(it, true) }
                    (match != (p["escludi"] == "1"))
                }
                // numero=1 answers only the count. Any other value answers the rows themselves.
                if (p["numero"] == "1") jsonReply(linkedMapOf("code" to "Ok", "numero" to found.size.toString()))
                else rows(found.map { it.pick("id", "pianiexercise_id", "testo", "ripetizioni", "serie", "secondi", "obiettivo") })
            }
            "leggi_sondaggio" -> poll(user)
            "vota_sondaggio" -> {
                // Only an open poll, with poll_status "0", takes votes.
                val poll = table("polls").find { it["poll_id"] == p["poll_id"] && it["poll_status"] == "0" } ?: return err("sondaggio chiuso")
                // A user's earlier vote on this poll is removed first, so each user holds at most
                // one vote per poll.
                table("votes").removeIf { it["poll_id"] == poll["poll_id"] && it["appuser_id"] == appUser }
                table("votes").add(row("poll_id" to poll["poll_id"], "appuser_id" to appUser, "voto" to p["voto"]))
                ok()
            }
            "gestisci_sondaggio" -> managePoll(p, appUser)
            "corsetti" -> rows(table("braces").filter { it["appuser_id"] == appUser }.map { it.minus("appuser_id").toMutableMap() })
            "elenco_misure" -> rows(table("measure_types"))
            "leggi_misure" -> rows(table("measures").filter { it["appfpsbrace_id"] == p["appfpsbrace_id"] }.map { it.pick("appfpsmeasure_id", "misura", "appfpsbrace_id") })
            "salva_misure" -> {
                // a brace id of this user not yet known opens a new order, named by its description
                if (table("braces").any { it["appfpsbrace_id"] == p["appfpsbrace_id"] && it["appuser_id"] != appUser }) return none()
                // The brace row is added only once, for its first measure.
                if (table("braces").none { it["appfpsbrace_id"] == p["appfpsbrace_id"] })
                    table("braces").add(row("appuser_id" to appUser, "appfpsbrace_id" to p["appfpsbrace_id"], "brace_name" to p["description"],
                        "data_ordine" to now(), "stato_avanzamento" to "Misure da completare", "messaggio_cliente" to null, "produzione" to 0))
                // A measure with the same brace and measure id is replaced, not duplicated.
                table("measures").removeIf { it["appfpsbrace_id"] == p["appfpsbrace_id"] && it["appfpsmeasure_id"] == p["appfpsmeasurement_id"] }
                table("measures").add(row("appfpsmeasure_id" to p["appfpsmeasurement_id"], "misura" to p["measurement"],
                    "appfpsbrace_id" to p["appfpsbrace_id"], "descrizione" to p["description"]))
                ok()
            }
            else -> err("esegui sconosciuto")
        }
    }

    // Example: a user whose host is "records" logs in only on the records host. A user with host
    // "portal", or no host, logs in only on the portal.
    private fun login(records: Boolean, login: String?, password: String?): Reply {
        val user = table("users").find { it["login"] == login && it["password"] == password && (it["host"] == "records") == records }
            ?: return err("login errato")
        // Each successful login is logged. A failed one is not.
        table("logins").add(row("login" to login, "appuser_id" to user["appuser_id"], "created_at" to now()))
        // The reply holds only the USER fields. Fields absent from the row come back as null.
        return rows(listOf(user.pick(*USER)))
    }

    private fun register(p: Map<String, String>): Reply {
        // A missing or blank login, password, nome or cognome fails the registration before
        // anything is stored.
        if (listOf("login", "password", "nome", "cognome").any { p[it].isNullOrBlank() }) return err("Dati incompleti")
        if (table("users").any { it["login"] == p["login"] }) return err("Email esistente")
        // Every seeded appuser_id must parse as an integer, or toInt throws. The new id is the
        // largest plus one.
        val appUser = (table("users").maxOf { it["appuser_id"].toString().toInt() } + 1).toString()
        // each free user is a worker of the records host too (their brace orders are named by it)
        val worker = (table("users").maxOf { it["comuneworker_id"]?.toString()?.toIntOrNull() ?: 0 } + 1).toString()
        // The tokens are SHA-1 of a fixed prefix, the new id and the current time, so each
        // registration gets a new pair.
        val user = row("id" to appUser, "login" to p["login"], "password" to p["password"], "host" to "records",
            "appuser_id" to appUser, "scoliosismanager_appuser_id" to appUser, "comuneworker_id" to worker, "nome" to p["nome"], "cognome" to p["cognome"],
            "token_private" to sha1("private" + appUser + now()), "token_public" to sha1("public" + appUser + now()),
            "tipologia" to "Free", "tipo" to p["qualifica"], "stato" to p["stato"], "relatore" to "0")
        table("users").add(user)
        return rows(listOf(user.pick(*USER)))
    }

    private fun summary(person: String?): Reply {
        // An unknown person gives "nessun risultato".
        val patient = table("patients").find { it["id"] == person } ?: return none()
        // Without a summary row, only the patient fields below are sent.
        val s = table("summaries").find { it["comuneperson_id"] == person } ?: row()
        // Only an account on the portal host supplies the app and document credentials. Otherwise
        // those fields are null.
        val account = table("users").find { it["comuneperson_id"] == person && it["host"] == "portal" }
        // the app reads the id, the age and the last visit's date all under one blank key: none is sent, so they read as missing
        val out = row()
        // The summary's fields go in first, and the patient's fields then overwrite any with the
        // same name.
        out.putAll(s.minus("comuneperson_id"))
        out.putAll(row("nome" to patient["nome"], "cognome" to patient["cognome"], "cellulare" to patient["cellulare"],
            "email" to patient["email"], "email_genitore" to patient["email_genitore"], "doc_password" to account?.get("password_doc"),
            "app_login" to account?.get("login"), "app_password" to account?.get("password")))
        // Counts every photo stored for the person, whatever its type.
        out["numero_foto"] = table("photos").count { it["comuneperson_id"] == person }.toString()
        return rows(listOf(out))
    }

    // ---------- plans ----------

    private fun latestPlan(person: String?) = table("plans").filter { it["comuneperson_id"] == person }
        .maxWithOrNull(compareBy({ it["data"].toString() }, { it["id"].toString().toInt() }))

    // Exercises are sorted by numero taken as an integer, so "10" comes after "9". A non-numeric
    // numero throws.
    private fun planExercises(planId: Any?) = table("plan_exercises").filter { it["piano_id"] == planId }.sortedBy { it["numero"].toString().toInt() }

    private fun exerciseRows(plan: Row): List<Row> {
        val list = planExercises(plan["id"])
        // the file name of the last video the patient uploaded for the exercise (update_record cosa=video, record video_<id>)
        fun video(e: Row) = table("records").lastOrNull { it["cosa"] == "video" && it["app_record_id"] == "video_${e["esercizio_id"]}" && it["comuneperson_id"] == plan["comuneperson_id"] }?.get("app_record_value")
        // indietro and avanti are the neighbours' ids in plan order. With three exercises, the
        // first has indietro null and avanti the second's id, and the last has avanti null.
        return list.mapIndexed { i, e ->
            e.pick("esercizio_id", "numero", "testo", "figura", "ripetizioni", "serie", "secondi", "obiettivo", "vimeo_id", "updated_at", "video_path", "ora_1", "piano_id")
                .apply {
                    // Plan-level fields are copied onto every exercise row.
                    putAll(row("cognome" to plan["cognome"], "nome" to plan["nome"], "qualifica" to config("qualifica_operatori"),
                        "datapiano" to plan["data"], "frequenza" to plan["frequenza"], "minuti" to plan["minuti"], "notepiano" to plan["note"],
                        "indietro" to list.getOrNull(i - 1)?.get("esercizio_id"), "avanti" to list.getOrNull(i + 1)?.get("esercizio_id")))
                    // A patient's uploaded video replaces the video_path from the plan.
                    video(e)?.let { put("video_path", it) }
                }
        }
    }

    private fun updatePlan(p: Map<String, String>, user: Row, person: String?): Reply {
        // plan is null when piano_id is missing or unknown. Each branch that needs the plan checks
        // it first, except modifica, which checks the field name before the plan.
        val plan = table("plans").find { it["id"] == p["piano_id"] }
        val success = linkedMapOf<String, Any?>("code" to "Ok", "messaggio" to "successo")
        // Uses plan!!, so it must be called only after a branch has returned for a null plan. The
        // exercises are keyed "0", "1", … in plan order.
        fun exercisesReply(): Reply {
            val out = linkedMapOf<String, Any?>("code" to "Ok")
            planExercises(plan!!["id"]).forEachIndexed { i, e -> out[i.toString()] = e.pick("esercizio_id", "figura", "testo", "ripetizioni", "serie", "secondi", "obiettivo") }
            out["messaggio"] = "successo"
            return jsonReply(out)
        }
        return when (p["evento"]) {
            "elenco_piani" -> jsonReply(linkedMapOf("code" to "Ok", "risposta" to table("plans").filter { it["comuneperson_id"] == person }))
            "valutazioni" -> jsonReply(linkedMapOf("code" to "Ok", "risposta" to table("evaluations").filter { it["comuneperson_id"] == person }))
            "nuovo" -> {
                val id = nextId("plans").toString()
                // Every PLAN column starts as null, so the reply lists all fields, even those this
                // call does not set.
                val new = PLAN.associateWith { null as Any? }.toMutableMap()
                // numeropiano is the person's plan count plus one.
                new.putAll(row("id" to id, "pianiperson_id" to id, "comuneperson_id" to person, "comuneworker_id" to user["comuneworker_id"],
                    "nome" to user["nome_operatore"], "cognome" to user["cognome_operatore"], "data" to LocalDate.now().toString(),
                    "numeropiano" to (table("plans").count { it["comuneperson_id"] == person } + 1).toString(),
                    "frequenza" to "5", "minuti" to "20", "created_at" to now(), "created_by" to user["appuser_id"], "lock_version" to "0"))
                table("plans").add(new)
                jsonReply(linkedMapOf("code" to "Ok", "piano" to new))
            }
            "modifica" -> {
                // An unknown modifica name is refused before the plan is looked up.
                val field = PLAN_EDITS[p["modifica"]] ?: return err("campo sconosciuto")
                plan ?: return none()
                // CreateExercisePlan.editPlan sends the new value URL-safe Base64 in valore
                plan[field] = try { String(java.util.Base64.getUrlDecoder().decode(p["valore"].orEmpty())) } catch (e: IllegalArgumentException) { return err("valore non valido") }
                // The change is stamped with the time and the user who made it.
                plan["updated_at"] = now()
                plan["updated_by"] = user["appuser_id"]
                jsonReply(success)
            }
            "elimina_piano" -> {
                plan ?: return none()
                // Removing a plan also removes all its exercises.
                table("plans").remove(plan)
                table("plan_exercises").removeIf { it["piano_id"] == plan["id"] }
                jsonReply(success)
            }
            "inserisci_vuoto" -> {
                plan ?: return none()
                // A blank exercise is appended at the end of the plan, and its new id is returned.
                val e = addExercise(plan, row("testo" to "", "ripetizioni" to "0", "serie" to "0", "secondi" to "0", "obiettivo" to ""))
                jsonReply(linkedMapOf("code" to "Ok", "esercizio_id" to e["esercizio_id"], "messaggio" to "successo"))
            }
            "inserisci_esercizio" -> {
                plan ?: return none()
                // With da_piano, an exercise row is copied from any plan by its id. Otherwise it
                // comes from the catalogue, which names the picture pianiexercise_id, stored here
                // as figura.
                val source = if (p["da_piano"] != null) table("plan_exercises").find { it["esercizio_id"] == p["id_esercizio"] }
                    else table("catalogue").find { it["id"] == p["id_esercizio"] }?.let { c -> c.pick("testo", "ripetizioni", "serie", "secondi", "obiettivo", "vimeo_id").apply { put("figura", c["pianiexercise_id"]) } }
                // Only the listed fields are copied. A source that is not found gives "nessun
                // risultato", and nothing is added.
                addExercise(plan, source?.pick("testo", "figura", "ripetizioni", "serie", "secondi", "obiettivo", "vimeo_id") ?: return none())
                exercisesReply()
            }
            "nuovo_ordine" -> {
                plan ?: return none()
                // Example: ordine "12-9-15" numbers exercise 12 as 1, 9 as 2 and 15 as 3. Ids not
                // in this plan are skipped, and exercises left out keep their old numero.
                p["ordine"].orEmpty().split("-").forEachIndexed { i, id -> table("plan_exercises").find { it["esercizio_id"] == id && it["piano_id"] == plan["id"] }?.set("numero", (i + 1).toString()) }
                exercisesReply()
            }
            "aggiorna_esercizio", "aggiorna_testo_esercizio" -> {
                // The exercise is found by id alone, in any plan.
                val e = table("plan_exercises").find { it["esercizio_id"] == p["id_esercizio"] } ?: return none()
                // cosa=descrizione edits the testo field. A missing cosa is an error.
                val field = if (p["cosa"] == "descrizione") "testo" else p["cosa"] ?: return err("cosa mancante")
                // Only these fields can be edited. Any other name gives "campo sconosciuto".
                if (field !in setOf("testo", "secondi", "ripetizioni", "serie", "obiettivo", "obiettivo_altro")) return err("campo sconosciuto")
                e[field] = p["parametro"]
                e["updated_at"] = now()
                jsonReply(success)
            }
            else -> err("evento sconosciuto")
        }
    }

    // The new esercizio_id is the largest across every plan plus one, so ids stay unique across
    // plans. numero puts the exercise last in its plan.
    private fun addExercise(plan: Row, fields: Row): Row {
        val e = row("esercizio_id" to ((table("plan_exercises").maxOfOrNull { it["esercizio_id"].toString().toInt() } ?: 0) + 1).toString(),
            "piano_id" to plan["id"], "numero" to (planExercises(plan["id"]).size + 1).toString(), "updated_at" to now())
        // The given fields overwrite the defaults above when they share a key.
        e.putAll(fields)
        table("plan_exercises").add(e)
        return e
    }

    /** A one-page PDF listing the plan and its exercises (Helvetica, no fonts embedded). */
    private fun planPdf(plan: Row): ByteArray {
        // Each string becomes one text line, with an empty line between the plan header and the
        // exercises.
        val lines = listOf("Piano ${plan["numeropiano"]} del ${plan["data"]}", "Terapista: ${plan["nome"]} ${plan["cognome"]}",
            "Frequenza: ${plan["frequenza"]} giorni, ${plan["minuti"]} minuti", "Note: ${plan["note"] ?: ""}", "") +
            planExercises(plan["id"]).map { "${it["numero"]}. ${it["testo"]} - serie ${it["serie"]}, ripetizioni ${it["ripetizioni"]}, secondi ${it["secondi"]}" }
        // Backslashes and parentheses are escaped inside PDF strings. Every non-printable or
        // non-ASCII character becomes '?', so each character encodes as one byte.
        fun esc(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replace(Regex("[^\\x20-\\x7e]"), "?")
        // Text starts at 50,800 in 11 pt with 14 pt leading. T* moves down one line after each Tj.
        val content = "BT /F1 11 Tf 50 800 Td 14 TL\n" + lines.joinToString("") { "(${esc(it)}) Tj T*\n" } + "ET\n"
        // The objects are numbered 1 to 5 in list order, and the "n 0 R" references rely on that
        // order. /Length is a character count, which equals the byte count only because esc kept
        // everything ASCII.
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length ${content.length} >>\nstream\n${content}endstream")
        val out = StringBuilder("%PDF-1.4\n")
        // The builder's length before each append is the object's byte offset, valid because the
        // output is single-byte.
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        // Entry 0 is the required free-list head.
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        // Each offset is written as a fixed 20-byte xref entry.
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        // startxref gives the xref table's offset, taken before the table was written.
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        // ISO-8859-1 writes each character as one byte, which keeps the recorded offsets exact.
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    // ---------- polls ----------

    private fun poll(user: Row): Reply {
        val appUser = user["appuser_id"].toString()
        val speaker = user["relatore"] == "1"
        // A speaker sees only their own latest poll that is not cancelled. Any other user sees the
        // latest uncancelled poll of any speaker.
        val poll = table("polls").filter { it["cancellato"] != "1" && (!speaker || it["relatore"] == appUser) }.lastOrNull()
        val out = linkedMapOf<String, Any?>("code" to "Ok", "relatore" to if (speaker) 1 else 0)
        if (poll != null) {
            val votes = table("votes").filter { it["poll_id"] == poll["poll_id"] }
            out.putAll(poll.pick("codice_sondaggio", "poll_id", "poll_status", "numero_opzioni", "votazione_numeri"))
            out["voto_dato"] = votes.find { it["appuser_id"] == appUser }?.get("voto")
            // The total is null when there are no votes. Otherwise it is the vote count as a
            // string.
            out["voti_totali"] = if (votes.isEmpty()) null else votes.size.toString()
            // no votes yet: the counts are null like the total (the app divides by the total only when they are not)
            for (i in 1..9) out["voti_$i"] = if (votes.isEmpty()) null else votes.count { it["voto"] == i.toString() }.toString()
        } else out["poll_status"] = null
        return jsonReply(out)
    }

    private fun managePoll(p: Map<String, String>, appUser: String): Reply {
        // Only a user whose relatore is "1" may manage polls.
        if (table("users").find { it["appuser_id"] == appUser }?.get("relatore") != "1") return err("non autorizzato")
        // A request without poll_id creates a new open poll.
        if (p["poll_id"] == null) {
            val id = ((table("polls").maxOfOrNull { it["poll_id"].toString().toInt() } ?: 0) + 1).toString()
            // The code is the first six hex characters of a SHA-1 over the id and the current
            // time, in upper case.
            table("polls").add(row("poll_id" to id, "relatore" to appUser, "codice_sondaggio" to sha1("poll$id${now()}").take(6).uppercase(),
                "poll_status" to "0", "numero_opzioni" to p["numero_opzioni"], "votazione_numeri" to p["votazione_numeri"]))
            return ok()
        }
        // Only the speaker who owns a poll can change it.
        val poll = table("polls").find { it["poll_id"] == p["poll_id"] && it["relatore"] == appUser } ?: return none()
        when (p["azione"]) {
            "chiudi" -> poll["poll_status"] = "1"
            "cancella" -> poll["cancellato"] = "1"
            "riapri" -> {
                // Reopening resets the options and deletes all earlier votes.
                poll.putAll(row("poll_status" to "0", "numero_opzioni" to p["numero_opzioni"], "votazione_numeri" to p["votazione_numeri"]))
                table("votes").removeIf { it["poll_id"] == poll["poll_id"] }
            }
            else -> return err("azione sconosciuta")
        }
        return ok()
    }

    // ---------- other hosts ----------

    /** player.vimeo.com/video/<id>/config and the file it points to, /play/<id>.mp4. */
    private fun video(path: String): Reply {
        // Example: "/video/abc/config" gives the groups "abc" and "", and "/play/abc.mp4" gives ""
        // and "abc". The first non-empty group is the id.
        val id = Regex("/video/(\\w+)/config|/play/(\\w+)\\.mp4").matchEntire(path)?.groupValues?.drop(1)?.firstOrNull { it.isNotEmpty() }
        val v = table("videos").find { it["id"] == id } ?: return notFound()
        if (path.endsWith(".mp4")) return Reply(200, "video/mp4", mp4(id!!))
        return jsonReply(mapOf("video" to mapOf("id" to id, "title" to v["title"]),
            "request" to mapOf("files" to mapOf("progressive" to listOf(mapOf("quality" to "360p", "url" to "https://player.vimeo.com/play/$id.mp4"))))))
    }

    /** An mp4 file with only its ftyp box and a free box, enough for a download of the right type. */
    private fun mp4(id: String): ByteArray {
        val out = ByteArrayOutputStream()
        fun box(type: String, body: ByteArray) {
            val size = 8 + body.size
            // The size is the 8 header bytes plus the body, written big-endian. A 16-byte body
            // gives a size of 24.
            out.write(byteArrayOf((size shr 24).toByte(), (size shr 16).toByte(), (size shr 8).toByte(), size.toByte()))
            out.write(type.toByteArray()); out.write(body)
        }
        box("ftyp", "isom\u0000\u0000\u0002\u0000isomiso2mp41".toByteArray())
        box("free", "stand-in video $id".toByteArray())
        return out.toByteArray()
    }

    /** The page the app's WebView shows after a continuous measure: the patient's last salva_campioni run of that plane, posture and kind, as a line. */
    private fun samplesChart(p: Map<String, String>, person: String?): Reply {
        // A run matches only when its tipo, piano and totale equal the query's, with both sides
        // compared as they are. The latest matching run is used.
        val run = table("samples").lastOrNull { r -> r["comuneperson_id"] == person && listOf("tipo", "piano", "totale").all { r[it] == p[it] } } ?: return none()
        // Keys are m plus three digits, so their lexical order is also their numeric order. Values
        // that are not numbers, or not finite, are dropped.
        val values = run.keys.filter { it.matches(Regex("m\\d{3}")) }.sorted().mapNotNull { run[it].toString().toDoubleOrNull()?.takeIf { v -> v.isFinite() } }
        val (w, h) = 600 to 300
        // The scale is at least 1, so the division below never uses zero.
        val top = maxOf(values.maxOfOrNull { Math.abs(it) } ?: 0.0, 1.0)
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            color = java.awt.Color.WHITE; fillRect(0, 0, w, h)
            color = java.awt.Color.GRAY; drawRect(0, 0, w - 1, h - 1); drawLine(0, h / 2, w, h / 2)
            color = java.awt.Color(0x1565C0); stroke = java.awt.BasicStroke(3f)
            // Points spread across the width: 5 values give x = 0, 149, 299, 449, 599. A value
            // equal to top is drawn at y 40, and minus top at y 260. A single value stays at x 0.
            drawPolyline(IntArray(values.size) { it * (w - 1) / maxOf(values.size - 1, 1) }, IntArray(values.size) { (h / 2 - values[it] / top * (h / 2 - 40)).toInt() }, values.size)
        }
        // The PNG is embedded in the page as a base64 data URL, so the WebView needs no second
        // request.
        val picture = java.util.Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray())
        return Reply(200, "text/html; charset=utf-8", ("<html><body><p>${run["piano"]} ${run["tipo"]}: ${values.size} campioni in ${run["tempo"]} s, fino a ±${"%.1f".format(top)}°</p>" +
            "<img style=\"width:100%\" src=\"data:image/png;base64,$picture\"></body></html>").toByteArray())
    }

    private fun exerciseImage(file: String): Reply {
        // The extension is dropped, so "12.gif" is looked up as "12".
        val name = file.substringBeforeLast('.')
        val known = table("plan_exercises").any { it["figura"] == name } || table("catalogue").any { it["pianiexercise_id"] == name }
        // The picture's colour comes from the name's hash, so one name always gets the same
        // picture.
        return if (known) Reply(200, "image/gif", image("gif", name.hashCode())) else notFound()
    }

    /** The picture that explains a measure, for the measure_types rows that name it (the app asks for it over https). */
    private fun measureImage(path: String): Reply =
        if (table("measure_types").any { it["immagine"].toString().endsWith(path) }) Reply(200, "image/png", image("png", path.hashCode(), 160)) else notFound()

    /** The photo the app uploaded over FTP for a brace measure, found by name under the brace host's folders. */
    private fun braceImage(foto: String?, brace: String?): Reply {
        // Only a photo recorded as a measure of that brace is served.
        if (table("measures").none { it["appfpsbrace_id"] == brace && it["misura"] == foto } || foto == null) return notFound()
        // Searches every folder under the brace host's FTP directory, and the first file with that
        // name wins.
        val file = File(ftpRoot, "www.brace-portal.example").walkTopDown().find { it.isFile && it.name == foto }
        // When no uploaded file is found, a generated PNG is served instead, still with status
        // 200.
        return if (file != null) Reply(200, "image/jpeg", file.readBytes()) else Reply(200, "image/png", image("png", foto.hashCode()))
    }

    /** The page the app's WebView shows for a plan's self-correction: its text and a picture. */
    private fun selfCorrectionPage(planId: String?): Reply {
        val sc = table("self_corrections").find { it["piano_id"] == planId } ?: return notFound()
        val picture = java.util.Base64.getEncoder().encodeToString(image("png", planId.hashCode()))
        // Only & and < are escaped, which is enough for text placed inside a <p>.
        val text = sc["autocorrezione"].toString().replace("&", "&amp;").replace("<", "&lt;")
        return Reply(200, "text/html; charset=utf-8", "<html><body><p>$text</p><img src=\"data:image/png;base64,$picture\"></body></html>".toByteArray())
    }

    private fun galvolia(p: Map<String, String>): Reply {
        // Any request that is not useradd with the configured token and an addr gets an "Errore"
        // reply.
        if (p["op"] != "useradd" || p["token"] != config("galvolia_token") || p["addr"].isNullOrEmpty()) return jsonReply(mapOf("code" to "Errore"))
        // An existing addr and appid pair is reused, so repeating the call returns the same token.
        val user = table("galvolia_users").find { it["addr"] == p["addr"] && it["appid"] == p["appid"] }
            ?: row("addr" to p["addr"], "appid" to p["appid"], "token" to sha1("galvolia" + p["appid"] + p["addr"] + now())).also { table("galvolia_users").add(it) }
        return jsonReply(linkedMapOf("code" to "Ok", "user" to user.pick("addr", "token")))
    }

    /** A picture [size] px square, a colour taken from the seed. */
    private fun image(format: String, seed: Int, size: Int = 32): ByteArray {
        val img = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        // A 4 × 4 checkerboard: x*4/size gives the column 0–3. Cells with an even column-plus-row
        // sum take the seed's low 24 bits as colour, and the others are white. At size 32 each
        // cell is 8 px.
        for (x in 0 until size) for (y in 0 until size) img.setRGB(x, y, if ((x * 4 / size + y * 4 / size) % 2 == 0) seed and 0xffffff else 0xffffff)
        return ByteArrayOutputStream().also { ImageIO.write(img, format, it) }.toByteArray()
    }

    // ---------- helpers ----------

    private fun signer(p: Map<String, String>): Row? {
        // The user is found by the public key sent in pubblico.
        val user = table("users").find { it["token_public"] == p["pubblico"] } ?: return null
        // The signature is valid when the SHA-1 of chiave followed by the user's private token
        // equals calcolato. A missing chiave fails.
        return if (p["chiave"] != null && sha1(p["chiave"] + user["token_private"]) == p["calcolato"]) user else null
    }

    // Config values are read from the first row of the config table. With no such row, every key
    // is null.
    private fun config(key: String) = table("config").firstOrNull()?.get(key)?.toString()

    private fun older(version: String, minimum: String?): Boolean {
        val a = version.split(".").map { it.toIntOrNull() ?: 0 }
        val b = minimum.orEmpty().split(".").map { it.toIntOrNull() ?: 0 }
        // Missing parts count as 0. So "1.2" equals "1.2.0", and "1.9" is older than "1.10"
        // because 9 < 10.
        for (i in 0 until maxOf(a.size, b.size)) if (a.getOrElse(i) { 0 } != b.getOrElse(i) { 0 }) return a.getOrElse(i) { 0 } < b.getOrElse(i) { 0 }
        return false
    }

    /** yyyy-M-d, yyyy-MM-dd, dd/MM/yyyy or a timestamp → yyyy-MM-dd. */
    private fun day(value: Any?): String {
        // A timestamp keeps only the text before its first space. Null becomes the text "null",
        // which no format below matches, so it comes back unchanged.
        val s = value.toString().trim().substringBefore(' ')
        // Month and day are zero-padded, so yyyy-M-d and yyyy-MM-dd give the same string.
        Regex("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matchEntire(s)?.destructured?.let { (y, m, d) -> return "%s-%02d-%02d".format(y, m.toInt(), d.toInt()) }
        // d/M/yyyy is read day first.
        Regex("(\\d{1,2})/(\\d{1,2})/(\\d{4})").matchEntire(s)?.destructured?.let { (d, m, y) -> return "%s-%02d-%02d".format(y, m.toInt(), d.toInt()) }
        return s
    }

    private fun sameDay(a: Any?, b: Any?) = day(a) == day(b)

    /** "H:M:S" as hours; minutes are not carried ("00:90:00" = 1.5 h). */
    private fun duration(value: Any?): Double {
        val parts = value.toString().split(":").map { it.toDoubleOrNull() ?: 0.0 }
        // Example: "01:30:00" gives 1 + 30/60 = 1.5. "1:30" also gives 1.5, and a missing or
        // non-numeric part counts as 0.
        return parts.getOrElse(0) { 0.0 } + parts.getOrElse(1) { 0.0 } / 60 + parts.getOrElse(2) { 0.0 } / 3600
    }

    /** Hours worn in a day: entries by hand (ora_1 23:59:59, hours in ora_2) plus put-on/take-off pairs. */
    private fun corsetHours(list: List<Row>): Double {
        // An entry whose ora_1 is 23:59:59 carries its hours in ora_2 and is summed directly.
        var hours = list.filter { it["ora_1"] == "23:59:59" }.sumOf { duration(it["ora_2"]) }
        var on: Double? = null
        // The times are sorted as strings, which puts them in time order only when they are
        // zero-padded.
        for (r in list.filter { it["ora_1"] != "23:59:59" }.sortedBy { it["ora_1"].toString() }) {
            val t = duration(r["ora_1"])
            // A second "mette" replaces the open start. A "toglie" with nothing open is ignored.
            if (r["evento"] == "mette") on = t else if (r["evento"] == "toglie" && on != null) { hours += t - on; on = null }
        }
        // A corset still on at the end of the list counts up to now if the day is today, or up to
        // midnight otherwise. Put on at 22:00 on an earlier day, it adds 2 h.
        if (on != null) hours += (if (day(list.first()["giorno"]) == LocalDate.now().toString()) LocalTime.now().toSecondOfDay() / 3600.0 else 24.0) - on
        // The total is capped at 24 hours, so overlapping manual and paired entries cannot exceed
        // a day.
        return minOf(hours, 24.0)
    }

    // Keys missing from the row appear with null, in the order given.
    private fun Row.pick(vararg keys: String): Row = keys.associateWithTo(LinkedHashMap()) { this[it] }

    private fun row(vararg pairs: Pair<String, Any?>): Row = linkedMapOf(*pairs)

    // The current local time, as yyyy-MM-dd HH:mm:ss.
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    private fun rows(list: List<Map<String, Any?>>): Reply {
        // An empty list never gives "Ok". Callers get "nessun risultato" instead.
        if (list.isEmpty()) return none()
        val out = linkedMapOf<String, Any?>("code" to "Ok")
        list.forEachIndexed { i, r -> out[i.toString()] = r }
        return jsonReply(out)
    }

    private fun ok() = jsonReply(mapOf("code" to "Ok"))
    private fun err(message: String) = jsonReply(linkedMapOf("code" to "Errore", "messaggio" to message))
    private fun none() = err("nessun risultato")
    private fun notFound() = Reply(404, "text/plain", "not found".toByteArray())
    private fun jsonReply(value: Any) = Reply(200, "application/json; charset=utf-8", json.writeValueAsBytes(value))

    companion object {
        // These are the parameters that carry the signature. They are kept out of stored
        // questionnaires, samples and dictations.
        private val SIGNATURE = setOf("esegui", "pubblico", "chiave", "calcolato")
        private val USER = arrayOf("id", "appuser_id", "scoliosismanager_appuser_id", "nome", "cognome", "token_private", "token_public",
            "comuneperson_id", "comuneworker_id", "nome_operatore", "cognome_operatore", "tipo", "tipologia", "appfps", "lanretia", "macchina", "ios")
        private val APPOINTMENT = arrayOf("segreteriabooking_id", "nome", "cognome", "comuneperson_id", "descrizione", "descrizione_app", "dove",
            "qualifica_spiegata", "quando", "quando_stringa", "quandofine", "comuneworker_id", "latitudine", "longitudine", "confermato")
        // The columns of a plan row. Every new plan gets each of them, as null if no value is set.
        private val PLAN = listOf("id", "pianiperson_id", "comuneperson_id", "comuneworker_id", "nome", "cognome", "seduteevaluation_id",
            "sedutescoliosievaluation_id", "sedutealgieevaluation_id", "pianimodel_id", "data", "numeropiano", "frequenza", "minuti", "note",
            "noteinterne", "pianiwizard_id", "created_at", "created_by", "updated_at", "updated_by", "lock_version", "CicloNote", "patologia",
            "CicloFine", "CicloTipoFine", "CicloDurataSedute", "CicloProssimaSeduta")
        /** update_piano evento=modifica: the name the app sends → the plan field it changes. */
        private val PLAN_EDITS = mapOf("data" to "data", "durata" to "minuti", "durata_sedute" to "CicloDurataSedute",
            "ciclo_prossima_seduta" to "CicloProssimaSeduta", "classificazione_paziente" to "patologia", "note" to "note",
            "frequenza" to "frequenza", "conclusione_trattamento" to "CicloTipoFine", "data_fine_ciclo" to "CicloFine",
            "note_conclusione" to "CicloNote", "note_interne" to "noteinterne", "sedutescoliosi_evaluation_id" to "sedutescoliosievaluation_id")

        // The SHA-1 as lowercase hex, 40 characters long, over the string's UTF-8 bytes.
        fun sha1(s: String) = MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

        /** The raw query: '&'-separated pairs, percent-decoded ('+' kept as is); a pair without '=' is a key with an empty value. */
        fun query(raw: String): MutableMap<String, String> = raw.split("&").filter { it.isNotEmpty() }.associateTo(LinkedHashMap()) {
            val k = it.substringBefore("=")
            // "+" is turned into %2B before decoding, so it stays a plus sign instead of becoming
            // a space. A malformed percent escape leaves the text undecoded.
            fun dec(s: String) = try { URLDecoder.decode(s.replace("+", "%2B"), "UTF-8") } catch (e: IllegalArgumentException) { s }
            // Example: "a=1&b&c=x%20y" gives a → "1", b → "" and c → "x y". For a repeated key,
            // the last value wins.
            dec(k) to dec(it.substringAfter("=", ""))
        }
    }
}
