package com.netflix.cl.model.pft

import com.netflix.cl.model.Data

/** Where in the code a test run comes from. */
abstract class SourceCodeReference : Data()
