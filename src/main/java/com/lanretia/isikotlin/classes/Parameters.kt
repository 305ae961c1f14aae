/*
 * Gathers mutable Boolean flags grouped by the paziente_ and operatore_ prefixes, plus vimeo, with
 * two String settings, operatore_openai_key and operatore_server_ftp, placed among them; none has
 * a default, so every caller must supply all 27 values.
 */
package com.lanretia.isikotlin.classes

/**
 * Many neighbouring parameters share the Boolean type, so a positional call that swaps two of them
 * still compiles; named arguments keep each value on its flag.
 */
class Parameters
(
        var paziente_fisioterapia: Boolean,
        var paziente_corsetto: Boolean,
        var paziente_segreteria: Boolean,
        var paziente_news: Boolean,
        var paziente_strumenti: Boolean,
        var operatore_calendario: Boolean,
        var operatore_cerca: Boolean,
        var operatore_strumenti: Boolean,
        var operatore_storia_naturale: Boolean,
        var operatore_scoliometro : Boolean,
        var operatore_inclinometro: Boolean,
        var operatore_torsiometro: Boolean,
        var operatore_raimondi: Boolean,
        var operatore_demo: Boolean,
        var operatore_ordina_corsetto: Boolean,
        var operatore_sondaggi: Boolean,
        var operatore_dettatura_vocale: Boolean,
        var operatore_openai_key: String,
        var operatore_paziente_fisioterapia: Boolean,
        var operatore_paziente_strumenti: Boolean,
        var operatore_paziente_continua: Boolean,
        var operatore_paziente_foto: Boolean,
        var operatore_paziente_documenti: Boolean,
        var operatore_paziente_segreteria: Boolean,
        var operatore_free_news: Boolean,
        var operatore_server_ftp: String,
        var vimeo: Boolean
)
