// Stand-in for the Fetch2 download library's block progress record (com.tonyodev.fetch2core, not
// served by Maven Central); the app only receives it in its listener.
package com.tonyodev.fetch2core

interface DownloadBlock
