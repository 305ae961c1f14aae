/*
 * Appends each globalIds entry's typoDocId and description to parallel lists, so picker index i
 * maps to idTypoList[i]. It then shows the descriptions in idPicker and clears waiting.
 */
package com.lanretia.isikotlin.tools

import com.lanretia.isikotlin.classes.globalIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhotoId.showIdsList() {
    for (i in 0 until globalIds.size) {
        idTypoList.add(globalIds[i].typoDocId)
        idNameList.add(globalIds[i].description)
    }
    for(i in 0 until globalIds.size) {
        println("idNameList: ${idNameList[i]}; idTypoList: ${idTypoList[i].toInt()}")
    }
    withContext(Dispatchers.Main) {
        // Three entries give a maxValue of 2, matching indices 0 to 2.
        binding.idPicker.maxValue = globalIds.size - 1
        binding.idPicker.displayedValues = idNameList.toTypedArray()
    }
    waiting = false
}
