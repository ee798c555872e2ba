package com.evrolio.audioplayer.external.configuration
