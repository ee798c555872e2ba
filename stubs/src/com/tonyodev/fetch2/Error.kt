// Stand-in for the Fetch2 download library's error type (com.tonyodev.fetch2, not served by Maven
// Central); the app only passes it through its listener.
package com.tonyodev.fetch2

enum class Error
