package com.galmetra.lib.base.net

/**
 * A result whose value may be null (RxJava emits no null itself).
 */
data class BizResultNullable<T>(val value: T?)
