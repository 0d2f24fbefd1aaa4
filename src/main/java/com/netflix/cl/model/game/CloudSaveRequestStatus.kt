/*
 * Cloud-save request status enum, declared here without any constants.
 */
package com.netflix.cl.model.game

enum class CloudSaveRequestStatus
