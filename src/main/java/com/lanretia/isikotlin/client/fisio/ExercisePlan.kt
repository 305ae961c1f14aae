package com.lanretia.isikotlin.client.fisio

import java.util.ArrayList

import kotlin.Pair

var refreshExercises: Boolean = false

/** Pairs of strings describing the exercises being loaded. */
var loadingExerciseIndex: MutableList<Pair<String, String>> = ArrayList()
/** Vimeo access token. */
const val vimeoAuthToken = "YOUR_VIMEO_ACCESS_TOKEN"
