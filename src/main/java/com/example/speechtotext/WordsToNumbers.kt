package com.example.speechtotext

import java.util.Locale

fun wordsToNumber(parole: String): Double? {
    // Lowercased and split on runs of whitespace, so leading whitespace yields an empty first
    // token, which is not recognised and makes the result null.
    val numeri = parole.lowercase(Locale.ROOT).split("\\s+".toRegex())
    var risultato = 0.0
    var valoreCorrente = 0.0
    var risultatoValido = true
    // The sign is applied once at the end, wherever "meno" appears.
    var isNegativo = false
    var parteDecimaleLetta = false

    numeri.forEach { parola ->
        if (parola == "meno") {
            isNegativo = true
        } else if (isNumericWord(parola)) {
            // Le cifre dopo 'virgola' sono già nella parte decimale
            if (!parteDecimaleLetta) {
                // Tokens add up, so "venti tre" gives 23.
                valoreCorrente += wordToNumber(parola)
            }
        } else if (parola == "virgola") {
            // Gestisci i decimali
            val parteDecimale = numeri.dropWhile { it != parola }.drop(1)
            valoreCorrente += handleDecimal(parteDecimale)
            parteDecimaleLetta = true
        } else if (isMultiplier(parola)) {
            // Moltiplica il valore corrente ("cento" da solo vale cento)
            if (parola == "cento") {
                valoreCorrente = (if (valoreCorrente == 0.0) 1.0 else valoreCorrente) * valueMultiplier(parola)
            } else {
                risultato += (if (valoreCorrente == 0.0) 1.0 else valoreCorrente) * valueMultiplier(parola)
                valoreCorrente = 0.0
            }
        } else {
            // Scanning continues, but any unrecognised word makes the whole result null.
            risultatoValido = false
        }
    }
    // Calcola il risultato finale
    risultato += valoreCorrente
    return if (risultatoValido) {
        if (isNegativo) -risultato else risultato
    } else {
        null
    }
}

// Funzione per verificare se la parola Ã¨ un numero
private fun isNumericWord(parola: String): Boolean {
    return parola in listOf(
        "zero", "uno", "due", "tre", "quattro", "cinque", "sei", "sette", "otto", "nove",
        "dieci", "undici", "dodici", "tredici", "quattordici", "quindici", "sedici",
        "diciassette", "diciotto", "diciannove", "venti", "trenta", "quaranta", "cinquanta",
        "sessanta", "settanta", "ottanta", "novanta"
    )
}

// Funzione per convertire le parole numeriche in valore
private fun wordToNumber(parola: String): Double {
    return when (parola) {
        "zero" -> 0.0
        "uno" -> 1.0
        "due" -> 2.0
        "tre" -> 3.0
        "quattro" -> 4.0
        "cinque" -> 5.0
        "sei" -> 6.0
        "sette" -> 7.0
        "otto" -> 8.0
        "nove" -> 9.0
        "dieci" -> 10.0
        "undici" -> 11.0
        "dodici" -> 12.0
        "tredici" -> 13.0
        "quattordici" -> 14.0
        "quindici" -> 15.0
        "sedici" -> 16.0
        "diciassette" -> 17.0
        "diciotto" -> 18.0
        "diciannove" -> 19.0
        "venti" -> 20.0
        "trenta" -> 30.0
        "quaranta" -> 40.0
        "cinquanta" -> 50.0
        "sessanta" -> 60.0
        "settanta" -> 70.0
        "ottanta" -> 80.0
        "novanta" -> 90.0
        else -> 0.0
    }
}

// Funzione per verificare se la parola Ã¨ un moltiplicatore numerico come "cento", "mille", "milione"
private fun isMultiplier(parola: String): Boolean {
    return parola in listOf("cento", "mille", "mila", "milione", "milioni", "miliardo", "miliardi")
}

// Funzione per ottenere il valore del moltiplicatore
private fun valueMultiplier(parola: String): Double {
    return when (parola) {
        "cento" -> 100.0
        "mille", "mila" -> 1000.0
        "milione", "milioni" -> 1_000_000.0
        "miliardo", "miliardi" -> 1_000_000_000.0
        else -> 1.0
    }
}

// Gestisce la parte decimale (numeri dopo 'virgola')
private fun handleDecimal(parole: List<String>): Double {
    var decimal = 0.0
    // Each digit word takes the next power of ten: "uno quattro" gives 0.1 + 0.04 = 0.14.
    var divisore = 0.1

    parole.forEach { parola ->
        if (isNumericWord(parola)) {
            decimal += wordToNumber(parola) * divisore
            divisore *= 0.1
        }
    }
    return decimal
}
