// Stand-in for the Fetch2 download library's download record (com.tonyodev.fetch2, not served by
// Maven Central); the app only passes it through its listener.
package com.tonyodev.fetch2

interface Download
