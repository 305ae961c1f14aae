package com.lanretia.isikotlin.classes

/**
 * The summary of the patient the operator opened (ClientSummary), empty until one is opened.
 */
var globalSummary: Summary = Summary("", "", "", "", "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "", "", "")
