package com.lanretia.isikotlin.tools.create_exercise_plan

import android.content.Intent
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.tools.create_exercise_plan.exercise_categories.ExerciseCategories
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

//---------------------------------------------------------------
//  EXTENSION
//  verifica l'ordinamento degli esercizi e, se corretto, apre le
//  categorie di esercizi
//---------------------------------------------------------------

/**
 * `OrderCheck` è una funzione di estensione suspend per classe
 * AddedExercises  in  grado di controllare l'ordinamento degli
 * esercizi, aprire le categorie se corretto o mostrare un errore,
 * e chiudere il dialog di attesa
 *
 * @param scope      lo scope di rilancio in contesto main
 * @param ordinati   la lista di esercizi ordinati
 *
 */
internal suspend fun AddedExercises.orderCheck(scope: CoroutineScope, ordinati:String){

    // ============================================
    // si devono ordinare gli esercizi con
    // ordinaEsercizi in asincrono e fare l' await
    // ============================================

    val resultsDeferreddd = ArrayList<Deferred<Boolean>>()
//----------------------------------------------
// RICHIAMA FUNZIONI ESTERNE ASINCRONE
//----------------------------------------------
    val deferredOrderExercises = scope.async { ordinaEsercizi(ordinati) }
//----------------------------------------------
    resultsDeferreddd.add(deferredOrderExercises)
    // Suspends until ordinaEsercizi finishes. If it throws, the exception is rethrown here and the
    // steps below, including closing the loading dialog, are skipped.
    val awaitedResultsddd = resultsDeferreddd.awaitAll()
    // The list holds exactly one result, so this only checks the ordering outcome.
    if(awaitedResultsddd.all { it }) {
        // apre le categorie di esercizi
        val intent: Intent = Intent(
            this,
            ExerciseCategories::class.java
        )
        // finish() only marks this activity to close, so startActivity below still runs from it.
        finish();
        startActivity(intent)
    }else{
        dialogError(ContextCompat.getString(this, R.string.exercises_not_ordered))
    }
    // uscita da wait
    dialogLoading.cancel()
    // Reset on both branches, after the dialog is dismissed.
    waitLoading = false
}

suspend fun AddedExercises.checkOrder(scope: CoroutineScope, ordinati: String)
{
    val works = mutableListOf<Deferred<Boolean>>()
    works.add(scope.async { ordinaEsercizi(ordinati) })

    // The list holds one job, and the plan dialog opens only if every job returned true.
    if(works.awaitAll().all{ it}) {
        altriPianiDialog()
    } else {
        dialogError(ContextCompat.getString(this, R.string.exercises_not_ordered))
    }
    // The loading dialog and wait state are cleared on both success and error.
    dialogLoading.cancel()
    waitLoading = false
}
