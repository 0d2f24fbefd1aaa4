package autologintoken

import autologin.AutoLoginStatus

/** An auto-login token for the account's web pages, in [data] when [status] is SUCCESS. */
class AutoLoginTokenResult(val status: AutoLoginStatus, val data: String?)
