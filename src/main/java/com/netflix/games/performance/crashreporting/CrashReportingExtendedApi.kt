package com.netflix.games.performance.crashreporting

/** Crash reporting as the SDK's own engine plugins reach it: the same calls as [CrashReportingApi]. */
interface CrashReportingExtendedApi : CrashReportingApi
