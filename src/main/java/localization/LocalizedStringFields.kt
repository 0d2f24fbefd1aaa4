package localization

import com.apollographql.apollo3.api.Fragment

/** A text the server gives in the user's language. */
data class LocalizedStringFields(val value: String?) : Fragment.Data
