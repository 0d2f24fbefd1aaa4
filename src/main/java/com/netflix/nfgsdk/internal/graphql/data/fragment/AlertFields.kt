/*
 * Holds the data of a GraphQL fragment for an alert: a title, a subtitle, a typename, a headline
 * and a call to action. Title, Caption, Text and Body each pair a typename with shared
 * LocalizedStringFields; Headline wraps a Text, and Cta wraps a Body. Every class compares and
 * hashes by its fields, so two results with equal content count as equal. Each class builds its
 * toString text from strings in its companion, which are filled in when that companion is first
 * initialized.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo3.api.Fragment
import localization.LocalizedStringFields

/**
 * Every top-level field is nullable, so an alert can lack any part. Fragment.Data marks this class
 * for Apollo as the result type of a fragment.
 */
public class AlertFields(
  public val title: Title?,
  public val subtitle: Caption?,
  public val typename: String?,
  public val headline: Headline?,
  public val cta: Cta?
) : Fragment.Data {
  /**
   * The title text. Equal to another Title only when both typename and localizedStringFields are
   * equal.
   */
  public class Title(
    public val typename: String,
    public val localizedStringFields: LocalizedStringFields
  ) {
    /**
     * The identity check returns early for the same instance. The type check makes comparison with
     * any non-Title false, including null.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Title) return false
      if (typename != other.typename) return false
      if (localizedStringFields != other.localizedStringFields) return false
      return true
    }

    /**
     * Uses the same two fields as equals, so equal Titles hash the same. Example: typename hash 5
     * and fields hash 7 give 31*5+7 = 162. The Int arithmetic wraps on overflow.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + localizedStringFields.hashCode()
      return result
    }

    /**
     * Reads the lateinit prefix and separator from the companion. They are set by its init block
     * before any instance method can read them, so this does not throw
     * UninitializedPropertyAccessException.
     */
    public override fun toString(): String =
        "$prefix$typename$separator$localizedStringFields)"

    public companion object {
      private lateinit var prefix: String

      private lateinit var separator: String

      private lateinit var typenameParamName: String

      private lateinit var localizedStringsParamName: String

      /**
       * Runs once, when the companion is initialized, so that the lateinit strings are assigned
       * before use.
       */
      init {
        initStrings()
      }

      // Decodes the strings used by this class.
      public fun initStrings(refresh: Boolean = false) {
        if(refresh) initStrings()
        typenameParamName = StringDecryptor.decode("")
        localizedStringsParamName = StringDecryptor.decode("")
        prefix = StringDecryptor.decode("")
        separator = StringDecryptor.decode("")
      }
    }
  }

  /**
   * Exposed through the subtitle field. Its fields, equality and hashing have the same shape as
   * Title's, but a Caption never equals a Title because of the type check.
   */
  public class Caption(
    public val typename: String,
    public val localizedStringFields: LocalizedStringFields
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Caption) return false
      if (typename != other.typename) return false
      if (localizedStringFields != other.localizedStringFields) return false
      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + localizedStringFields.hashCode()
      return result
    }

    public override fun toString(): String =
        "$prefix$typename$separator$localizedStringFields)"

    public companion object {
      private lateinit var prefix: String

      private lateinit var separator: String

      private lateinit var typenameParamName: String

      private lateinit var localizedStringsParamName: String

      init {
        initStrings()
      }

      // Decodes the strings used by this class.
      public fun initStrings(refresh: Boolean = false) {
        if(refresh) initStrings()
        prefix = StringDecryptor.decode("")
        separator = StringDecryptor.decode("")
        typenameParamName = StringDecryptor.decode("")
        localizedStringsParamName = StringDecryptor.decode("")
      }
    }
  }

  /**
   * Wraps an optional Text, so a headline can exist with no text.
   */
  public class Headline(
    public val text: Text?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Headline) return false
      if (text != other.text) return false
      return true
    }

    /**
     * Calls hashCode on the nullable text, which gives 0 when text is null. A Headline with no
     * text therefore hashes to 0.
     */
    override fun hashCode(): Int = text.hashCode()

    /**
     * A null text prints as "null" between the label prefix and the closing parenthesis.
     */
    public override fun toString(): String = "$labelPrefix$text)"

    public companion object {
      private lateinit var labelPrefix: String

      init {
        initStrings()
      }

      // Decodes the strings used by this class.
      public fun initStrings(refresh: Boolean = false) {
        if(refresh) initStrings()
        labelPrefix = StringDecryptor.decode("")
      }
    }
  }

  /**
   * The text inside a Headline, built the same way as Title: a typename plus localized string
   * fields.
   */
  public class Text(
    public val typename: String,
    public val localizedStringFields: LocalizedStringFields
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Text) return false
      if (typename != other.typename) return false
      if (localizedStringFields != other.localizedStringFields) return false
      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + localizedStringFields.hashCode()
      return result
    }

    public override fun toString(): String =
        "$prefix$typename$separator$localizedStringFields)"

    public companion object {
      private lateinit var prefix: String

      private lateinit var separator: String

      private lateinit var typenameParamName: String

      private lateinit var localizedStringsParamName: String

      init {
        initStrings()
      }

      // Decodes the strings used by this class.
      public fun initStrings(refresh: Boolean = false) {
        if(refresh) initStrings()
        prefix = StringDecryptor.decode("")
        typenameParamName = StringDecryptor.decode("")
        separator = StringDecryptor.decode("")
        localizedStringsParamName = StringDecryptor.decode("")
      }
    }
  }

  /**
   * The call to action of the alert, holding an optional Body.
   */
  public class Cta(
    public val body: Body?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Cta) return false
      if (body != other.body) return false
      return true
    }

    /**
     * As with Headline, a null body gives a hash of 0.
     */
    override fun hashCode(): Int = body.hashCode()

    public override fun toString(): String = "$prefix$body)"

    public companion object {
      private lateinit var prefix: String

      init {
        initStrings()
      }

      // Decodes the strings used by this class.
      public fun initStrings(refresh: Boolean = false) {
        if(refresh) initStrings()
        prefix = StringDecryptor.decode("")
      }
    }
  }

  /**
   * The body text of a Cta, pairing a typename with localized string fields.
   */
  public class Body(
    public val typename: String,
    public val localizedStringFields: LocalizedStringFields
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Body) return false
      if (typename != other.typename) return false
      if (localizedStringFields != other.localizedStringFields) return false
      return true
    }

    /**
     * Combines typename and localizedStringFields with the multiplier 31, matching the fields that
     * equals compares.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + localizedStringFields.hashCode()
      return result
    }

    public override fun toString(): String =
        "$prefix$typename$separator$localizedStringFields)"

    public companion object {
      private lateinit var localizedStringsParamName: String

      private lateinit var prefix: String

      private lateinit var separator: String

      private lateinit var typenameParamName: String

      init {
        initStrings()
      }

      // Decodes the strings used by this class.
      public fun initStrings(refresh: Boolean = false) {
        if(refresh) initStrings()
        localizedStringsParamName = StringDecryptor.decode("")
        prefix = StringDecryptor.decode("")
        separator = StringDecryptor.decode("")
        typenameParamName = StringDecryptor.decode("")
      }
    }
  }

  /**
   * Compares all five fields in declaration order and returns false at the first difference.
   * Nested parts compare by their own equals methods.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AlertFields) return false
    if (title != other.title) return false
    if (subtitle != other.subtitle) return false
    if (typename != other.typename) return false
    if (headline != other.headline) return false
    if (cta != other.cta) return false
    return true
  }

  /**
   * Folds the five field hashes in the same order as equals. A null field adds 0, so an alert with
   * every field null hashes to 0. Example: with only typename set, hash h, the result is 31*31*h.
   */
  override fun hashCode(): Int {
    var result = title.hashCode()
    result = 31 * result + subtitle.hashCode()
    result = 31 * result + typename.hashCode()
    result = 31 * result + headline.hashCode()
    result = 31 * result + cta.hashCode()
    return result
  }

  /**
   * Interleaves the field values with the companion's separator strings in declaration order.
   * Nested parts print through their own toString.
   */
  public override fun toString(): String =
      "$prefixText$title$titleSeparator$subtitle$subtitleSeparator$typename$typenameSeparator$headline$headlineSeparator$cta)"

  public companion object {
    private lateinit var prefixText: String

    private lateinit var titleSeparator: String

    private lateinit var subtitleSeparator: String

    private lateinit var typenameSeparator: String

    private lateinit var headlineSeparator: String

    /**
     * Assigns the five lateinit strings that toString reads.
     */
    init {
      initStrings()
    }

    // Decodes the strings used by this class.
    public fun initStrings(refresh: Boolean = false) {
      if(refresh) initStrings()
      headlineSeparator = StringDecryptor.decode("")
      titleSeparator = StringDecryptor.decode("")
      subtitleSeparator = StringDecryptor.decode("")
      prefixText = StringDecryptor.decode("")
      typenameSeparator = StringDecryptor.decode("")
    }
  }
}
