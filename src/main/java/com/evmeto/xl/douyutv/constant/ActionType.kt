/*
 * Maps each action type to the lowercase string used as its value: "hot" or "new".
 */
package com.evmeto.xl.douyutv.constant

enum class ActionType(val value: String) {
    HOT("hot"),
    NEW("new")
}
