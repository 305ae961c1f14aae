/*
 * Holds a demo user's token, name and address, all three mutable after construction.
 */
package com.lanretia.isikotlin

class DemoUser (var token: String, var name: String, var address: String) {}
