/*
 * Shared list of Commitment records, empty at start; as a var it can be edited or replaced.
 */
package com.lanretia.isikotlin.classes

public var globalCommitment: MutableList<Commitment> = mutableListOf<Commitment>()
