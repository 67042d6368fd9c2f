package com.evmeto.xl.douyutv.model

import com.evmeto.xl.douyutv.bean.VideoCate1Bean

/**
 * The video catalog: every first-level category with its second-level children.
 */
class CatalogModel(var data: List<VideoCate1Bean>?)
