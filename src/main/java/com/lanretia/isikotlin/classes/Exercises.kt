/*
 * Holds one exercise record as mutable properties, mostly strings, with only frequency and minutes
 * typed as Int.
 */
package com.lanretia.isikotlin.classes

class Exercises (
    var id: String,
    var number: String,
    var text: String,
    var imageUrl: String,
    var repetitions: String,
    var series: String,
    var seconds: String,
    var surname: String,
    var name: String,
    var status: String,
    var planId: String,
    var planDate: String,
    var frequency: Int,
    var minutes: Int,
    var videoUrl: String,
    var updatedAt: String,
    var path: String,
    var tries: String,
    var backExercise: String,
    var nextExercise: String,
    var notes: String
)

/**
 * Top-level mutable list shared across the package; it starts empty and does not block duplicate
 * entries.
 */
var globalExercises = mutableListOf<Exercises>()
