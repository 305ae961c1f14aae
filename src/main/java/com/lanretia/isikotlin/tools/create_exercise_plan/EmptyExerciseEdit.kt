package com.lanretia.isikotlin.tools.create_exercise_plan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

//---------------------------------------------------------------
//  EXTENSION
//  Chiede aggiunta di un nuovo esercizio
//---------------------------------------------------------------

/**
 * `EmptyExerciseEdit` è una funzione di estensione suspend  per classe
 * AddedExercises   in  grado  di  richiamare l'aggiunta esercizio in
 * maniera asincrona e aprire il dialog di modifica
 *
 * @param scope      lo scope di rilancio in contesto main
 *
 */
internal suspend fun AddedExercises.emptyExerciseEdit(scope: CoroutineScope){

    // ============================================
    // aggiunge l'esercizio vuoto in asincrono
    // e fa l' await del risultato
    // ============================================

//----------------------------------------------
// RICHIAMA FUNZIONI ESTERNE ASINCRONE
//----------------------------------------------
    val exercizioVuotoDeferred = scope.async { addEmptyExercise() }
//----------------------------------------------
    editExerciseDialog(this, null, exercizioVuotoDeferred.await(), null)
}
