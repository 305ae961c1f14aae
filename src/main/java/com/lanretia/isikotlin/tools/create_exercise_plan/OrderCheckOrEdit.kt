package com.lanretia.isikotlin.tools.create_exercise_plan

import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

//---------------------------------------------------------------
//  EXTENSION
//  verifica l'ordinamento e chiede aggiunta di un nuovo esercizio
//---------------------------------------------------------------

/**
 * `OrderCheckOrEdit` è una funzione di estensione suspend per classe
 * AddedExercises  in  grado di controllare l'ordinamento degli
 * esercizi, chiedere l'aggiunta di un esercizio vuoto se corretto o
 * mostrare un errore, e chiudere il dialog di attesa
 *
 * @param scope      lo scope di rilancio in contesto main
 * @param ordinati   la lista di esercizi ordinati
 *
 */
internal suspend fun AddedExercises.orderCheckOrEdit(scope: CoroutineScope, ordinati:String){

    // ============================================
    // si devono ordinare gli esercizi con
    // ordinaEsercizi in asincrono e fare l' await
    // ============================================

    val resultddds = ArrayList<Deferred<Boolean>>()
//----------------------------------------------
// RICHIAMA FUNZIONI ESTERNE ASINCRONE
//----------------------------------------------
    val deferredOrdds = scope.async { ordinaEsercizi(ordinati) }
//----------------------------------------------
    resultddds.add(deferredOrdds)
    // An exception from ordinaEsercizi is rethrown here, and the cleanup below does not run.
    val awaitedResultsds = resultddds.awaitAll()
    if(awaitedResultsds.all { it }) {
        // This scope is tied to no lifecycle, so the launched work continues even if this activity
        // closes.
        val ss = CoroutineScope(Dispatchers.Main);
        // launch returns at once, so the loading dialog is cancelled before the empty exercise is
        // added. Inside, this is the new coroutine's scope.
        ss.launch{
            // chiede addempty Exercises
            emptyExerciseEdit(this)
        }
    }else{
        dialogError(ContextCompat.getString(this, R.string.exercises_not_ordered))
    }
    // uscita da wait
    dialogLoading.cancel()
    // Runs on both branches, without waiting for the launched edit.
    waitLoading = false
}
