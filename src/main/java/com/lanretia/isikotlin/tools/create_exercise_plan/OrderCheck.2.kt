package com.lanretia.isikotlin.tools.create_exercise_plan

import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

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
    setWaitLoading(false)
}
