/*
 * Holds a category's key; equality and hash code come from that key alone.
 */
package com.bralerix.app.data.model.common

data class Category(val key: String)
