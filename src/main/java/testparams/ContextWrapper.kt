package testparams

import android.content.Context

/** The context that test parameters are read with. */
class ContextWrapper(base: Context) : android.content.ContextWrapper(base)
