@file:JvmName("EvaluationKt")

package com.lanretia.isikotlin.classes

/**
 * JvmName keeps the Java facade as EvaluationKt rather than EvaluationKtKt. The plan editor fills
 * and clears it in place.
 */
var evaluations: MutableList<Evaluation> = arrayListOf()
