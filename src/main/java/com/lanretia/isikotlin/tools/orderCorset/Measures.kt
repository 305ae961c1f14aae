/*
 * Holds one editable measurement value with its fixed name and numeric id.
 */
package com.lanretia.isikotlin.tools.orderCorset

class Measures (var measure: String, val measureName: String, val measureId: Int)
