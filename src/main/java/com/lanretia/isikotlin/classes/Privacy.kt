/*
 * Wrapper around one mutable string field named privacy.
 */
package com.lanretia.isikotlin.classes

class Privacy (

    var privacy: String

)
