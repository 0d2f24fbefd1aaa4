/*
 * Run-type enum of the pft model package, declared without constants.
 */
package com.netflix.cl.model.pft

enum class RunType
