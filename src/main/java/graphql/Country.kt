package graphql

/** A country the sign-in screen offers, with its phone code. */
class Country(private val id: String?, private val code: String?, private val countryName: CountryName?) {
    fun id(): String? = id

    fun code(): String? = code

    fun countryName(): CountryName? = countryName

    class CountryName(private val text: String?) {
        fun text(): String? = text
    }
}
