/*
 * Holds a doc's Int id with name and surname; globalDocs starts as an empty ArrayList but is typed
 * as a read-only List.
 */
package com.lanretia.isikotlin.classes

class Docs (val id: Int, val name: String, val surname: String)

var globalDocs: List<Docs> = arrayListOf()
