package com.galmetra.lib.base.base

/**
 * A view of the MVP base: screens show and dismiss a loading while their presenter works.
 */
interface IBaseView {
    fun showLoading()
    fun dismissLoading()
}
