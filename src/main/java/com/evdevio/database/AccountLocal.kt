/*
 * Holds one account's stored fields as an immutable value; fields named as lists, such as
 * eventList, are typed as plain strings.
 */
package com.evdevio.database

/**
 * As a data class, equality, hashing and copy() use all thirteen constructor fields, including the
 * nullable ones.
 */
data class AccountLocal (
    val accountId: String,
    val ownerId: String,
    val accountName: String,
    val eventList: String,
    val yearDataList: String,
    val storeUrl: String,
    val websiteUrl: String,
    val bannerImageUrl: String?,
    val iconImageUrl: String?,
    val supportEmail: String,
    val socialList: String,
    val isCommunityEvent: Long?,
    val ticketUrl: String?
)
