@file:JvmName("EvaluationKt")

package com.lanretia.isikotlin.classes

/**
 * JvmName keeps the Java facade as EvaluationKt rather than EvaluationKtKt; reassign to update.
 */
var evaluations: List<Evaluation> = arrayListOf()
