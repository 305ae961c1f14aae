/*
 * Fills docPicker from globalDocs with alphabetically sorted "surname name" labels, records each
 * label's id in mapOfDocs, then clears waiting.
 */
package com.lanretia.isikotlin.tools

import com.lanretia.isikotlin.classes.globalDocs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhotoId.showDocsList(){
    val idDocsNameList: MutableList<String> = arrayListOf()
    val idDocsIdList: MutableList<Int> = arrayListOf()
    for (i in 0 until globalDocs.size) {
        idDocsNameList.add(globalDocs[i].surname + " " + globalDocs[i].name)
        idDocsIdList.add(globalDocs[i].id)
        // The map is filled before the sort, while index i still lines up in both lists. Lookups
        // by label are unaffected by the later sort, but when two labels are the same, only the
        // last id is kept.
        mapOfDocs[idDocsNameList[i]] = idDocsIdList[i]
    }
    idDocsNameList.sort()
    for(i in 0 until globalDocs.size) {
        println("idDocsNameList: ${idDocsNameList[i]}")
    }
    withContext(Dispatchers.Main) {
        // With no docs, maxValue would be -1, so the picker is left unchanged.
        if (globalDocs.isNotEmpty()) {
            binding.docPicker.maxValue = globalDocs.size - 1
            binding.docPicker.displayedValues = idDocsNameList.toTypedArray()
        }
    }
    waiting = false
}
