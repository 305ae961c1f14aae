package com.lanretia.isikotlin.classes

/**
 * Only id is numeric; the name and surname are plain strings.
 */
class Docs (val id: Int, val name: String, val surname: String)
