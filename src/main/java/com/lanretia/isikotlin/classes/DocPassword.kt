package com.lanretia.isikotlin.classes

/**
 * The patient's document password (password_doc of nuovo_accesso), shown in the secretary tab.
 */
class DocPassword(var password: String)
